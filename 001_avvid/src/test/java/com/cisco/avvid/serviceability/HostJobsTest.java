/*
 * Tests the purge configuration, the cron schedule, the reporting-user sync and the alarm client
 * against files under the configured home and a crontab at a fixed absolute path. The class starts
 * after reset(). Before each test, the cluster settings, the crontab and the reporting-users file
 * are removed, so no test sees another's output. Tests that change shared settings files or the
 * default time zone restore them in finally blocks. The alarm test copies the 002_alarm service
 * into a temp folder, starts it as its own JVM and reaches it over a socket.
 */
package com.cisco.avvid.serviceability;

import static com.cisco.avvid.serviceability.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cisco.avvid.customerresponse.hist.CcrHrDb;
import com.cisco.avvid.customerresponse.hist.ScriptExecutionFailedException;
import com.cisco.avvid.customerresponse.hist.ScriptExecutor;
import com.cisco.avvid.serviceability.cuic.CUICUserSync;
import com.cisco.avvid.serviceability.hr.HrException;
import com.cisco.avvid.serviceability.util.AlarmServiceUtil;
import com.cisco.config.Config;
import com.cisco.persistence.entities.PurgeConfig;

import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Purge configuration and its cron schedule (through the stand-in script that stubs/setup.sh
 * installs), the reporting-user sync and the alarm-service client.
 */
public class HostJobsTest {

    /**
     * A fixed absolute path outside the home folder, where the cron script writes. fresh() deletes
     * it, and crontab() reads it back whole.
     */
    static final String CRONTAB = "/opt/cisco/uccx/cron/crontab";

    @BeforeClass
    public static void newStart() throws Exception {
        reset();
    }

    @Before
    public void fresh() throws Exception {
        // The result of delete is ignored, so a missing file is fine.
        Config.file("properties/cluster.properties").delete();
        Files.deleteIfExists(Paths.get(CRONTAB));
        Files.deleteIfExists(Config.file("cuic/users.properties").toPath());
    }

    static String crontab() throws Exception {
        return new String(Files.readAllBytes(Paths.get(CRONTAB)), StandardCharsets.UTF_8);
    }

    @Test
    public void getPurgeConfigReturnsACopy() throws Exception {
        // getPurgeConfig returns a copy, so setting hrdbdays to 999 on it leaves the stored value
        // at 30, which the reset settings hold.
        PurgeConfig config = CcrHrDb.getInstance().getPurgeConfig();
        config.setHrdbdays(999);
        assertEquals(30, CcrHrDb.getInstance().getPurgeConfig().getHrdbdays());
    }

    @Test
    public void setPurgeConfigStoresNodeTimesSavesAndSchedulesThePurge() throws Exception {
        // Two nodes, with node 1 as master and node 2 set to Asia/Kolkata, five and a half hours
        // ahead of UTC.
        write("properties/cluster.properties", "nodes=1,2\nmaster=1\nnode.2.timezone=Asia/Kolkata\n");
        String mcvd = read("properties/application.MCVD.properties");
        // Adds an update-stats schedule, which the crontab is then expected to carry. The finally
        // block puts the original file back.
        write("properties/application.MCVD.properties", mcvd + "com.cisco.uccx.update.stats.cron.schedule=0 4 * * 6\n");
        TimeZone zone = TimeZone.getDefault();
        try {
            // UTC is the default zone during the save, so the primary time is 2:30 and the
            // secondary 2:30 + 5:30 = 8:00. The old default is restored because other code reads
            // it.
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            PurgeConfig config = CcrHrDb.getInstance().getPurgeConfig();
            config.setScheduledTime("02:30 AM");
            CcrHrDb.getInstance().setPurgeConfig(config);
        } finally {
            TimeZone.setDefault(zone);
            write("properties/application.MCVD.properties", mcvd);
        }
        // the secondary node's time is in its own zone
        assertEquals("02:30 AM 2:30 8:00", query("SELECT scheduledtime || ' ' || ptzpurgetime || ' ' || stzpurgetime "
                + "FROM purgeconfig").get(0));
        // "02:30 AM" becomes minute 30, hour 2, and the stats line uses the schedule added above.
        assertEquals("30 2 * * * root /opt/cisco/uccx/bin/purge\n0 4 * * 6 root /opt/cisco/uccx/bin/updatestats\n", crontab());
        // the script's output reaches the log
        assertTrue(read("log/MCVD_PURGING.log").contains("scheduled: 30 2 * * * root /opt/cisco/uccx/bin/purge;"));

        PurgeConfig config = CcrHrDb.getInstance().getPurgeConfig();
        // This form is refused with HrException, and the stored time stays "02:30 AM".
        config.setScheduledTime("14h15");
        try {
            CcrHrDb.getInstance().setPurgeConfig(config);
            fail("time in another form");
        } catch (HrException e) {
            assertEquals("02:30 AM", CcrHrDb.getInstance().getPurgeConfig().getScheduledTime());
        }
        // a time that the cron script refuses
        config.setScheduledTime("13:30 PM");
        // "13:30 PM" gets through to the cron script, which fails on it. The result is
        // HrException, and the crontab is left as it was.
        try {
            CcrHrDb.getInstance().setPurgeConfig(config);
            fail("the script failed");
        } catch (HrException e) {
            assertEquals("30 2 * * * root /opt/cisco/uccx/bin/purge\n0 4 * * 6 root /opt/cisco/uccx/bin/updatestats\n", crontab());
        }
    }

    @Test
    public void defaultCronJobs() throws Exception {
        new ScriptExecutor().setDefaultCronJobs();
        // Without a stored time, the defaults are a purge daily at 2:00 and update-stats on Sunday
        // at 3:00.
        assertEquals("0 2 * * * root /opt/cisco/uccx/bin/purge\n0 3 * * 0 root /opt/cisco/uccx/bin/updatestats\n", crontab());

        // the script cannot write the crontab where a file stands in place of its folder
        Path cron = Paths.get(CRONTAB).getParent();
        // The crontab and then its folder are deleted, and a plain file is put at the folder's
        // path, so the script cannot create the crontab. The finally block removes that file.
        Files.delete(Paths.get(CRONTAB));
        Files.delete(cron);
        Files.createFile(cron);
        try {
            new ScriptExecutor().setDefaultCronJobs();
            fail("the script failed");
        } catch (ScriptExecutionFailedException e) {
            // expected
        } finally {
            Files.delete(cron);
        }
    }

    @Test
    public void historicalUsersReachTheReportingServerAsReportingAdmins() throws Exception {
        // The users file is saved here and written back in the finally block.
        String users = read("properties/users.properties");
        try {
            // The escaped space makes the user id "Bad User", which the sync lowercases to "bad
            // user", as the role lookup and the log line both show.
            write("properties/users.properties", users + "Bad\\ User=CRS Historical Capability\n");
            write("cuic/users.properties", "supervisor1=REPORTING_USER\n");
            // In add-only mode, admin is added as REPORTING_ADMIN and supervisor1 keeps
            // REPORTING_USER. agent1 is left out, and the bad user is logged as failed instead of
            // stopping the sync.
            CUICUserSync.syncCUCMUsersToCUIC(true);
            assertEquals("REPORTING_ADMIN REPORTING_USER null null", role("admin") + " " + role("supervisor1") + " "
                    + role("agent1") + " " + role("bad user"));
            assertTrue(read("log/MCVD_PURGING.log").contains("could not be added/updated in CUIC - [bad user]."));

            // Without add-only, the existing supervisor1 is raised to REPORTING_ADMIN.
            CUICUserSync.syncCUCMUsersToCUIC(false);
            assertEquals("REPORTING_ADMIN", role("supervisor1"));

            Files.delete(Config.file("cuic/users.properties").toPath());
            // With reporting disabled in the cluster settings, run() writes no users file at all.
            write("properties/cluster.properties", "disabled=Cisco Unified Intelligence Center Reporting\n");
            new CUICUserSync().run();
            assertTrue(!Config.file("cuic/users.properties").exists());

            Config.file("properties/cluster.properties").delete();
            Files.delete(Config.file("properties/users.properties").toPath());
            // Without the users file, run() logs the failure instead of throwing.
            new CUICUserSync().run();
            assertTrue(read("log/MCVD_PURGING.log").contains("Unable to sync callmanager users to CUIC. ; "));
        } finally {
            write("properties/users.properties", users);
        }
    }

    static String role(String id) throws Exception {
        // Returns null for an id that the reporting-users file does not hold.
        return Config.load(Config.file("cuic/users.properties")).getProperty(id);
    }

    @Test
    public void alarmServiceUtilReadsTheServiceSettingsAndChangesItsSyslogServerAndFilter() throws Exception {
        // The relative path requires the test to run from 001_avvid. Files.walk lists each folder
        // before its contents, so every folder is copied before the files inside it.
        Path from = Paths.get("../002_alarm/AlarmService").toAbsolutePath().normalize();
        Path service = Files.createTempDirectory("alarm").resolve("AlarmService");
        try (Stream<Path> files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Files.copy(p, service.resolve(from.relativize(p).toString()));
            }
        }
        File registry = service.resolve("registry.txt").toFile();
        // The registry.file property points the alarm client at this file. A key other than the
        // alarm service's must make getAlarmServiceUtil fail.
        System.setProperty("registry.file", registry.getPath());
        Files.write(registry.toPath(), "[HKEY_LOCAL_MACHINE\\SOFTWARE\\Other]\nCatalogPath=/x\n".getBytes());
        try {
            AlarmServiceUtil.getAlarmServiceUtil();
            fail("no registry key");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Registry key not found"));
        }
        // The right key, with CatalogPath set to the copy, lets the client read that service's
        // settings, in which the port is 1444.
        Files.write(registry.toPath(), ("[HKEY_LOCAL_MACHINE\\SOFTWARE\\Cisco Systems, Inc.\\AlarmService]\nCatalogPath="
                + service + "\n").getBytes());
        AlarmServiceUtil util = AlarmServiceUtil.getAlarmServiceUtil();
        assertEquals("1444", util.getParam("com.cisco.avvid.serviceability.alarm.port"));
        // A value set through setProperty is returned by getParam right away.
        util.setProperty("com.cisco.avvid.serviceability.alarm.queueSize", "10");
        assertEquals("10", util.getParam("com.cisco.avvid.serviceability.alarm.queueSize"));

        // The service runs with the copy as its working folder and the test's class path, and its
        // output goes to out.txt inside the copy.
        Process alarmService = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "com.cisco.avvid.serviceability.alarm.service.AlarmService")
                .directory(service.toFile()).redirectErrorStream(true).redirectOutput(service.resolve("out.txt").toFile()).start();
        try {
            // Up to 100 tries, 200 ms apart (about 20 seconds), until the port accepts a
            // connection. If it never does, the loop simply ends and the send below still runs.
            for (int i = 0; i < 100; i++) {
                try (Socket s = new Socket(InetAddress.getLocalHost(), 1444)) {
                    break;
                } catch (java.io.IOException notYet) {
                    Thread.sleep(200);
                }
            }
            Hashtable<String, String> list = new Hashtable<>();
            // Keys must carry the full prefix, which HostExample adds for its command-line form.
            list.put("com.cisco.avvid.serviceability.alarm.syslogserver", "127.0.0.2");
            list.put("com.cisco.avvid.serviceability.alarm.severity", "3");
            util.sendAlarm(list, "localhost", 1444);
            Path properties = service.resolve("AlarmService.properties");
            String text = "";
            // Polls the service's properties file up to 100 times, 200 ms apart, until both lines
            // appear. Reading only after the first sleep gives the service time to write.
            // ISO-8859-1 is the encoding of Java properties files.
            for (int i = 0; i < 100 && !(text.contains("syslogserver=127.0.0.2\n") && text.contains("severity=3\n")); i++) {
                Thread.sleep(200);
                text = new String(Files.readAllBytes(properties), StandardCharsets.ISO_8859_1);
            }
            assertTrue(text, text.contains("com.cisco.avvid.serviceability.alarm.syslogserver=127.0.0.2\n")
                    && text.contains("com.cisco.avvid.serviceability.alarm.severity=3\n"));
            // The client reports the syslog server that the service wrote after the alarm.
            assertEquals("127.0.0.2", util.getParam("com.cisco.avvid.serviceability.alarm.syslogserver"));
        } finally {
            // The service is stopped forcibly in the finally block, so a failed assertion does not
            // leave it holding the port.
            alarmService.destroyForcibly();
        }
    }
}
