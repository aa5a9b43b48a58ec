/*
 * Starts the alarm service once inside this JVM, with two local UDP sockets bound as its
 * receivers, then sends alarms to its TCP port through Support and checks what arrives: datagrams,
 * the EventLog.log file, the Configurator and the AlarmService.properties file. Every test shares
 * that one running service, its handlers and its settings file. Tests that change a setting
 * therefore restore it in a finally block and call settle, so the next test starts with a Syslog
 * handler that is no longer being rebuilt. A nanoTime-based marker in each alarm lets a test pick
 * its own datagram out of a socket that still holds older ones.
 */
package com.cisco.avvid.serviceability.alarm;

import static com.cisco.avvid.serviceability.alarm.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cisco.avvid.serviceability.alarm.data.Configurator;
import com.cisco.avvid.serviceability.alarm.data.TwoLockQueue;
import com.cisco.avvid.serviceability.alarm.handler.AlarmServiceHandler;
import com.cisco.avvid.serviceability.alarm.handler.ServiceHandlerManager;
import com.cisco.avvid.serviceability.alarm.service.AlarmService;
import com.cisco.avvid.serviceability.alarm.test.AppClient;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The alarm service as AlarmService.main starts it from the install directory (the working
 * directory of the tests), with its handlers sending to receivers on this machine.
 */
public class AlarmServiceTest {

    static DatagramSocket syslog;
    static DatagramSocket snmp;

    @BeforeClass
    public static void startService() throws Exception {
        // Bound before main so that the handlers have receivers from their first send on.
        syslog = udp("127.0.0.1", 514);
        snmp = udp("127.0.0.1", 65261);
        AlarmService.main(new String[0]);
    }

    @AfterClass
    public static void close() {
        syslog.close();
        snmp.close();
    }

    static String engineDown(String node) {
        return alarm("EngineDown", "MIVR", "ENGINE", "2", "Reason", "1", "Node", node);
    }

    /** Waits out the file monitor's rebuild of the Syslog handler after a settings change. */
    static void settle() throws Exception {
        AlarmServiceHandler handler;
        // Compares handler identity across a 2.5 second sleep and stops only after one whole
        // interval passes with no new Syslog handler instance.
        do {
            handler = ServiceHandlerManager.getManager().getServiceHandler("Syslog");
            Thread.sleep(2500);
        } while (handler != ServiceHandlerManager.getManager().getServiceHandler("Syslog"));
    }

    static String properties() throws Exception {
        return new String(Files.readAllBytes(Paths.get("AlarmService.properties")), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void alarmIsMatchedWithItsDefinitionAndRoutedToEachListedHandler() throws Exception {
        // A marker unique to this run, so receive skips datagrams that earlier tests left queued
        // on the shared sockets.
        String node = "n" + System.nanoTime();
        send(engineDown(node));

        String line = receive(syslog, node);
        // 186 is 184 plus the alarm's severity 2. Reason value 1 shows as the catalog's text "Out
        // of memory". Either parameter order is accepted, since this test does not fix it.
        assertTrue(line, line.matches("<186> \\d+: \\w{3} \\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} \\S+: "
                + "%MIVR-ENGINE-2-EngineDown: Engine is down; (Reason=Out of memory; Node=" + node
                + "|Node=" + node + "; Reason=Out of memory)"));

        // The SNMP form keeps the raw enum value 1 and ends in a NUL character.
        String trap = receive(snmp, node);
        assertTrue(trap, trap.startsWith("<Alarm Name=\"MIVR-ENGINE-EngineDown\" Sev=\"CRITICAL_ALARM\" Time=\""));
        assertTrue(trap, trap.contains("<Param Name=\"Reason\" Type=\"Enum\" Value=\"1\"></Param>"));
        assertTrue(trap, trap.endsWith("</Alarm>\0"));

        waitFor(() -> eventLog().contains(node));
        // The event log gets the literal header <LOCAL7|SEVERITY> instead of a numeric priority.
        assertTrue(eventLog(), eventLog().matches("(?s).*type=1 category=0 number=\\d+: <LOCAL7\\|SEVERITY> \\d+: [^\n]*"
                + "%MIVR-ENGINE-2-EngineDown: Engine is down;[^\n]*" + node + ".*"));

        // a severity outside 0 to 7 still reaches the event log
        String odd = "o" + System.nanoTime();
        // Only the event log is checked for severity 9.
        send(alarm("EngineDown", "MIVR", "ENGINE", "9", "Reason", "1", "Node", odd));
        waitFor(() -> eventLog().contains(odd));
    }

    @Test
    public void queueCountStaysRightWhileOneThreadPutsAndAnotherTakes() throws Exception {
        // 200000 puts on one thread and 200000 non-null takes on this one. A take on an empty
        // queue gives null and the loop spins, so a final size of 0 shows that no count update was
        // lost between the two ends.
        TwoLockQueue queue = new TwoLockQueue();
        Thread producer = new Thread(() -> {
            for (int i = 0; i < 200000; i++) {
                queue.put(i);
            }
        });
        producer.start();
        for (int taken = 0; taken < 200000; ) {
            if (queue.take() != null) {
                taken++;
            }
        }
        producer.join();
        assertEquals(0, queue.getSize());
    }

    static String eventLog() {
        try {
            // A missing or half-written file reads as empty, so waitFor keeps polling instead of
            // failing with an exception.
            return new String(Files.readAllBytes(Paths.get("EventLog.log")), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void severityComesFromTheCatalogWhenTheAlarmHasNoneAndUnknownAlarmsGoToTheDefaultHandler() throws Exception {
        // ScriptFailed carries no Sev, so severity 3 comes from the catalog: <187> in syslog and
        // ERROR_ALARM in SNMP. The ACME alarm has no definition, and its syslog priority is 184 +
        // 4 = 188, with empty text after the last colon.
        String script = "s" + System.nanoTime();
        // UnListedOnly: every handler but Config
        send(alarm("ScriptFailed", "MIVR", "ENGINE", null, "Script", script),
                alarm("Mystery" + script, "ACME", "CORE", "4", "Any", "thing"));
        assertTrue(receive(syslog, script).contains("%MIVR-ENGINE-3-ScriptFailed: Script failed; Script=" + script));
        assertTrue(receive(snmp, script).contains("Sev=\"ERROR_ALARM\""));
        assertTrue(receive(syslog, "Mystery" + script).matches("<188> \\d+: .*: %ACME-CORE-4-Mystery" + script + ": "));
    }

    @Test
    public void malformedAlarmIsDroppedAndTheNextOnTheConnectionStillArrives() throws Exception {
        String node = "m" + System.nanoTime();
        // The first alarm leaves Param unclosed. Both go on one connection, so the reader must
        // drop it and still parse engineDown.
        send("<Avvid:Alarm xmlns:Avvid=\"Avvid\" Name=\"EngineDown\"><Avvid:Param></Avvid:Alarm>\n", engineDown(node));
        assertNotNull(receive(syslog, node));
    }

    @Test
    public void syslogFilterAlarmChangesTheFilterAndTheFileThenTheMonitorRebuildsSyslog() throws Exception {
        // Kept to detect the rebuild by identity.
        AlarmServiceHandler before = ServiceHandlerManager.getManager().getServiceHandler("Syslog");
        try {
            send(alarm("SyslogFilter", "MIVR", "ALARM", "1", "Severity", "2"));
            waitFor(() -> Configurator.getConfigurator().getSyslogFilter() == 2);
            assertTrue(properties().contains("com.cisco.avvid.serviceability.alarm.severity=2\n"));
            // the file monitor sees the written file and rebuilds the Syslog handler
            waitFor(() -> ServiceHandlerManager.getManager().getServiceHandler("Syslog") != before);

            // Drops datagrams sent before the filter change.
            drain(syslog);
            String id = "f" + System.nanoTime();
            // With filter 2, ScriptFailed (severity 3) is held back and EngineDown (severity 2)
            // passes, so the next syslog datagram must be EngineDown.
            send(alarm("ScriptFailed", "MIVR", "ENGINE", "3", "Script", id), engineDown(id));
            assertTrue(next(syslog, 10000).contains("EngineDown"));
        } finally {
            // Puts the filter back to 6 and waits out the rebuild, because the later tests send
            // severities 3 and 4.
            send(alarm("SyslogFilter", "MIVR", "ALARM", "1", "Severity", "6"));
            waitFor(() -> Configurator.getConfigurator().getSyslogFilter() == 6);
            settle();
        }
    }

    @Test
    public void syslogServerAlarmMovesTheSyslogHandler() throws Exception {
        try (DatagramSocket other = udp("127.0.0.2", 514)) {
            send(alarm("SyslogServer", "MIVR", "ALARM", "1", "IpAddress", "127.0.0.2"));
            waitFor(() -> Configurator.getConfigurator().getSyslogServer().equals("127.0.0.2"));
            assertTrue(properties().contains("com.cisco.avvid.serviceability.alarm.syslogserver=127.0.0.2\n"));
            String node = "s" + System.nanoTime();
            // Repeats the send because the Syslog handler is rebuilt some time after the
            // Configurator changes.
            assertNotNull(sendUntilReceived(other, engineDown(node), node));
        } finally {
            send(alarm("SyslogServer", "MIVR", "ALARM", "1", "IpAddress", "localhost"));
            String node = "b" + System.nanoTime();
            // Only returns once a datagram reaches the original socket again, proving the handler
            // points back at localhost.
            sendUntilReceived(syslog, engineDown(node), node);
            settle();
        }
    }

    @Test
    public void editedPropertiesFileIsReloadedAndSyslogRebuilt() throws Exception {
        // ISO-8859-1 maps every byte to one char and back, so the finally block restores the file
        // exactly.
        String original = properties();
        try (DatagramSocket other = udp("127.0.0.2", 514)) {
            // Edits the file directly with no alarm, so only the file monitor can bring about the
            // move.
            Files.write(Paths.get("AlarmService.properties"), original.replace(
                    "syslogserver=localhost", "syslogserver=127.0.0.2").getBytes(StandardCharsets.ISO_8859_1));
            String node = "e" + System.nanoTime();
            assertNotNull(sendUntilReceived(other, engineDown(node), node));
        } finally {
            Files.write(Paths.get("AlarmService.properties"), original.getBytes(StandardCharsets.ISO_8859_1));
            String node = "r" + System.nanoTime();
            sendUntilReceived(syslog, engineDown(node), node);
            settle();
        }
    }

    @Test
    public void appClientSendsTheAlarmFile() throws Exception {
        File dir = installCopy();
        // AppClient runs in its own JVM from a copy of the install directory. An output starting
        // with "0\n" is its exit code 0, and the alarm it sends reaches the service and the
        // receiver that this JVM holds.
        String out = run(dir, AppClient.class, "c:\\alarm\\app2.xml", "0", "1");
        assertTrue(out, out.startsWith("0\n"));
        assertTrue(receive(syslog, "Script=aa.aef").contains("%MIVR-ENGINE-3-ScriptFailed"));
    }
}
