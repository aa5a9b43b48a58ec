/*
 * Helpers shared by PurgeTest and HostJobsTest. They remove and rewrite files under the configured
 * home through Config.file, and run SQL on the "test" connection. They also store a purge status,
 * poll until a purge has ended, and run HostExample in a child JVM. Each SQL call opens and closes
 * its own connection, so no connection or statement is held between calls.
 */
package com.cisco.avvid.serviceability;

import static org.junit.Assert.fail;

import com.cisco.avvid.serviceability.hr.HrDbPurge;
import com.cisco.config.Config;
import com.cisco.crs.hr.DbPurgeStatusConfig;
import com.cisco.database.Database;
import com.cisco.persistence.entities.PurgeHistoryEntity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Helpers of the hosted-job tests, on the stand-ins under UCCX_HOME (target/uccx_home, set by the build). */
public class Host {

    /** A new start: no datastore, stored status, logs, reporting users or cluster settings. */
    public static void reset() throws Exception {
        // Each entry may be a folder or a single file, and each one that exists is removed along
        // with everything under it.
        for (String path : new String[] {"db", "config", "log", "cuic", "properties/cluster.properties"}) {
            File f = Config.file(path);
            if (f.exists()) {
                try (java.util.stream.Stream<java.nio.file.Path> walk = Files.walk(f.toPath())) {
                    // Sorting the walked paths in reverse puts each child before its parent, so a
                    // folder is already empty when its own delete runs. The results of delete are
                    // ignored.
                    walk.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
                }
            }
        }
    }

    public static void write(String path, String text) throws Exception {
        // Creates any missing parent folders first, so a test can write into a folder that reset()
        // removed.
        Config.file(path).getParentFile().mkdirs();
        Files.write(Config.file(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    public static String read(String path) throws Exception {
        File f = Config.file(path);
        // A missing file reads as an empty string instead of throwing.
        return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
    }

    public static Timestamp monthsAgo(int months) {
        // The current local time minus the given number of months. For example, monthsAgo(13)
        // gives a time thirteen months back, used as the purge cut-off in the tests.
        return Timestamp.valueOf(LocalDateTime.now().minusMonths(months));
    }

    /**
     * Binds each parameter at its 1-based JDBC position and returns the number of rows changed.
     */
    public static int sql(String sql, Object... params) throws Exception {
        try (Connection c = Database.getManager().getConnection("test"); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            return ps.executeUpdate();
        }
    }

    /** The first column of each row. */
    public static List<Object> query(String sql, Object... params) throws Exception {
        try (Connection c = Database.getManager().getConnection("test"); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            // Only column 1 of each row is read. The result set is closed together with the
            // statement and connection.
            ResultSet rs = ps.executeQuery();
            List<Object> values = new ArrayList<>();
            while (rs.next()) {
                values.add(rs.getObject(1));
            }
            return values;
        }
    }

    /** Empties the tables that a test fills. */
    public static void clear() throws Exception {
        // The table names are joined into the SQL text and are only these fixed names.
        // purgehistory is among them, so each test starts without an earlier purge's history.
        for (String t : new String[] {"contactcalldetail", "agentstatedetail", "agentconnectiondetail", "dialinglisthistory",
                "agentstatedetailsnapshot", "agentcalldetailsnapshot", "resource", "dialinglist", "systemconfig", "purgehistory"}) {
            sql("DELETE FROM " + t);
        }
    }

    public static void status(DbPurgeStatusConfig.PurgeState state, int node) throws Exception {
        DbPurgeStatusConfig status = new DbPurgeStatusConfig();
        status.setState(state);
        status.setNodeId(node);
        // Stores a status that carries only the state and node, through replace(). The tests use
        // this to force a RUNNING state or a completed one.
        status.replace();
    }

    public static DbPurgeStatusConfig.PurgeState waitForPurge() throws Exception {
        PurgeHistoryEntity history;
        // Uses the same condition as HostExample, but bounded to 600 rounds of 100 ms, about 60
        // seconds. After that it returns whatever state is current, so a hung purge shows up as a
        // failed assertion on that state.
        for (int i = 0; i < 600 && (HrDbPurge.getStatus().getState() == DbPurgeStatusConfig.PurgeState.RUNNING
                || (history = HrDbPurge.getInstance().getPurgeHistoryEntityStatus()) != null
                && "RUNNING".equals(history.getPurgeState())); i++) {
            Thread.sleep(100);
        }
        return HrDbPurge.getStatus().getState();
    }

    /** Runs examples/HostExample.java in its own JVM, as the README does; its output. */
    public static String example(String... args) throws Exception {
        // Uses the test JVM's own java binary and class path, and launches the example as a source
        // file. The relative path requires the working directory to be 001_avvid.
        List<String> command = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "examples/HostExample.java"));
        command.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Reads all output, with stderr merged in, before waitFor, so the child cannot block on a
        // full pipe. The test fails on a timeout after 120 seconds or on a nonzero exit. args[0]
        // in the failure message means at least one argument is needed.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!p.waitFor(120, TimeUnit.SECONDS) || p.exitValue() != 0) {
            fail("HostExample " + args[0] + ": " + out);
        }
        return out;
    }
}
