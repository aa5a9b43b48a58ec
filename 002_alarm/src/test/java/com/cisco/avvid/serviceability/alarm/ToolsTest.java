/*
 * Runs each tool and test program in a separate JVM started from a fresh copy of the install
 * directory, through Support.run or start, and checks its exit code, its printed output and the
 * files it writes into that copy. The copy keeps programs that write logs or output files from
 * changing the shipped directory. The logger test also drives Logger inside this JVM to count its
 * open file descriptors.
 */
package com.cisco.avvid.serviceability.alarm;

import static com.cisco.avvid.serviceability.alarm.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cisco.avvid.serviceability.alarm.data.Logger;
import com.cisco.avvid.serviceability.alarm.test.ConsoleReceiver;
import com.cisco.avvid.serviceability.alarm.test.TestAlarmParser;
import com.cisco.avvid.serviceability.alarm.test.TestCatalog;
import com.cisco.avvid.serviceability.alarm.test.TestLogger;
import com.cisco.avvid.serviceability.alarm.test.UdpReceiver;
import com.cisco.avvid.serviceability.alarm.tool.ValidateCatalog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** The tools and test programs, each started in its own JVM from a copy of the install directory. */
public class ToolsTest {

    @Test
    public void validateCatalogAcceptsTheShippedCatalogsAndReportsABrokenOne() throws Exception {
        // One copy serves all three ValidateCatalog runs, because validation only reads.
        File dir = installCopy();
        for (String catalog : new String[] {"Catalog/MIVR-ALARM.xml", "Catalog/MIVR-ENGINE.xml"}) {
            assertEquals("0\nCatalog  '" + catalog + "' has been successfully validated.\n",
                    run(dir, ValidateCatalog.class, catalog));
        }
        File broken = new File(dir, "broken.xml");
        // Renaming one Route element makes a catalog that the validator must reject.
        Files.write(broken.toPath(), new String(Files.readAllBytes(new File(dir, "Catalog/MIVR-ENGINE.xml").toPath()),
                StandardCharsets.UTF_8).replace("<Route>Syslog</Route>", "<Rout>Syslog</Rout>").getBytes(StandardCharsets.UTF_8));
        String out = run(dir, ValidateCatalog.class, "broken.xml");
        // A failed validation shows as exit code 255 together with the message.
        assertTrue(out, out.startsWith("255\n") && out.contains("Validation failed."));
        assertTrue(run(dir, ValidateCatalog.class, "missing.xml").contains("Could not find the specified Catalog file"));
    }

    @Test
    public void testCatalogPrintsEveryDefinition() throws Exception {
        String out = run(installCopy(), TestCatalog.class);
        for (String name : new String[] {"SyslogServer", "SyslogFilter", "EngineDown", "ScriptFailed"}) {
            assertTrue(out, out.contains("Alarm Name : " + name + "\n"));
        }
        assertTrue(out, out.contains("Alarm paramValue : Out of memory\n"));
        // UnListedOnly: all configured handlers but Config
        int at = out.indexOf("Alarm Name : ScriptFailed");
        // Cuts the output from ScriptFailed up to the next ***** separator, or to the end when it
        // is the last definition.
        String routes = out.substring(at, out.indexOf("*****", at) < 0 ? out.length() : out.indexOf("*****", at));
        // ScriptFailed's UnListedOnly route expands to every configured handler except Config.
        assertTrue(routes, routes.contains("Routing List Syslog") && routes.contains("Routing List SNMP")
                && routes.contains("Routing List EventLog") && !routes.contains("Routing List Config"));
    }

    @Test
    public void testAlarmParserPrintsEachAlarmOfItsFile() throws Exception {
        String out = run(installCopy(), TestAlarmParser.class);
        // The parser prints an empty seve for an alarm without Sev, so it applies no catalog
        // default.
        assertTrue(out, out.contains("name =EngineDown\nfac  =MIVR\nsub  =ENGINE\nseve =2\n"));
        assertTrue(out, out.contains("name =ScriptFailed\nfac  =MIVR\nsub  =ENGINE\nseve =\n"));
        assertTrue(out, out.contains("Alarm ParamName : Reason\n") && out.contains("Alarm paramValue : aa.aef\n"));
    }

    @Test
    public void testLoggerWritesTheTracesOfTheConfiguredLevel() throws Exception {
        File dir = installCopy();
        assertTrue(run(dir, TestLogger.class).startsWith("0\n"));
        String log = new String(Files.readAllBytes(new File(dir, "AlarmServiceLog/AlarmTrace01.log").toPath()),
                StandardCharsets.UTF_8);
        // loglevel=2: errors and debug traces, no details
        assertTrue(log, log.contains("]New Run  4  ******************\r\n") && log.contains("]debugging debug\r\n"));
        // Detail traces lie above loglevel 2 and must not appear.
        assertFalse(log, log.contains("detail"));

        // each rotation to the next file closes the file it leaves
        Logger.logSetup();
        // Counts this JVM's open descriptors through /proc/self/fd, which exists only on Linux.
        int open = new File("/proc/self/fd").list().length;
        // 60000 traces force several rotations. If a left file stayed open, the count would rise
        // with each rotation, beyond the allowed two extra descriptors.
        for (int i = 0; i < 60000; i++) {
            Logger.trace("rotation " + i, Logger.ERROR);
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 3);
    }

    @Test
    public void receiversShowAndStoreEachDatagram() throws Exception {
        File dir = installCopy();
        // The two receivers listen on separate ports, so each gets its own datagram.
        Process udp = start(dir, UdpReceiver.class, "47141");
        Process console = start(dir, ConsoleReceiver.class, "47142");
        try (DatagramSocket sender = new DatagramSocket()) {
            BufferedReader consoleOut = new BufferedReader(new InputStreamReader(console.getInputStream(), StandardCharsets.UTF_8));
            File stored = new File(dir, "Receiver.out");
            // Sends again every 200 ms, up to 50 times, until Receiver.out has content, because a
            // freshly started receiver may not be listening yet.
            for (int i = 0; i < 50 && !(stored.length() > 0); i++) {
                byte[] msg = "<190> 1: hello".getBytes(StandardCharsets.UTF_8);
                sender.send(new DatagramPacket(msg, msg.length, InetAddress.getLoopbackAddress(), 47141));
                sender.send(new DatagramPacket(msg, msg.length, InetAddress.getLoopbackAddress(), 47142));
                Thread.sleep(200);
            }
            // stored while the receiver still runs
            assertTrue(new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8).startsWith("<190> 1: hello\n"));
            // Reads the first line the console receiver printed.
            assertEquals("Message =><190> 1: hello", consoleOut.readLine());
        } finally {
            // The receivers never exit on their own, so both are killed even when an assertion
            // failed.
            udp.destroyForcibly();
            console.destroyForcibly();
        }
    }
}
