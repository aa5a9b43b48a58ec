/*
 * Tests purges, the purge status and the size figures against the test database. Manual purges
 * start through TestHrDbPurge.main, scheduled ones through HrDbPurge.execute, and the status and
 * size jobs through HostExample in a child JVM. Before each test the tables are emptied and the
 * status is set to completed on node 1. The purge settings and every partition's extent count are
 * also fixed, and the cluster settings are removed. Each call's age in months is also its session
 * id, so the remaining ids show which ages survived a purge.
 */
package com.cisco.avvid.serviceability;

import static com.cisco.avvid.serviceability.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cisco.avvid.customerresponse.hist.CcrHrDb;
import com.cisco.avvid.customerresponse.hist.PurgeLogger;
import com.cisco.avvid.serviceability.hr.HrDbPurge;
import com.cisco.avvid.serviceability.hr.HrException;
import com.cisco.avvid.serviceability.hr.PurgeInProgressException;
import com.cisco.avvid.serviceability.test.TestHrDbPurge;
import com.cisco.config.Config;
import com.cisco.crs.hr.DbPurgeStatusConfig.PurgeState;
import com.cisco.crs.hr.DbPurgeStatusConfig.PurgeType;
import com.cisco.log.Log;
import com.cisco.persistence.entities.PurgeHistoryEntity;

import java.sql.Date;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Purges, their status and the size figures, through the code as the host (or TestHrDbPurge) starts it. */
public class PurgeTest {

    @BeforeClass
    public static void newStart() throws Exception {
        reset();
    }

    @Before
    public void fresh() throws Exception {
        clear();
        status(PurgeState.COMPLETED_SUCCESSFULLY, 1);
        // These are the baseline settings: a 90 max size, 30 days, a 12 retain interval and an 80
        // percent extent threshold. With them, the manual-purge test expects calls older than 13
        // months to go.
        sql("UPDATE purgeconfig SET hrdbmaxsize = 90, hrdbdays = 30, retaininterval = 12, maxextentspercentage = 80");
        // Every partition starts at 8 extents, well under 80 percent. Tests that need a threshold
        // crossed raise a single table's count.
        sql("UPDATE sysmaster.sysptnhdr SET nextns = 8");
        Config.file("properties/cluster.properties").delete();
    }

    /** Calls of contactcalldetail, each as old as its id in months. */
    static void calls(int... monthsAgo) throws Exception {
        // Age m is inserted as session id m, with a start time m months ago.
        for (int m : monthsAgo) {
            sql("INSERT INTO contactcalldetail (sessionid, startdatetime) VALUES (?, ?)", m, monthsAgo(m));
        }
    }

    static List<Object> calls() throws Exception {
        return query("SELECT sessionid FROM contactcalldetail ORDER BY sessionid");
    }

    static PurgeHistoryEntity history() {
        return HrDbPurge.getInstance().getPurgeHistoryEntityStatus();
    }

    @Test
    public void manualPurgeDeletesWhatIsOlderThanThirteenMonthsAndCompletesItsHistory() throws Exception {
        // With a 13-month cut-off, the calls aged 20 and 14 go, and those aged 12 and 0 stay, read
        // back as longs.
        calls(20, 14, 12, 0);
        // The resource dated 20 months ago is purged and the one with a null date is kept. For
        // ACMIAutoConfig, only the inactive row is removed.
        sql("INSERT INTO resource VALUES (1, 'gone', ?), (2, 'kept', NULL)", monthsAgo(20));
        sql("INSERT INTO systemconfig (type, name, active) VALUES ('ACMIAutoConfig', 'off', FALSE), ('ACMIAutoConfig', 'on', TRUE)");

        // Runs a manual purge that has finished when main returns, since the state is checked
        // right after without waiting.
        TestHrDbPurge.main(new String[0]);

        assertEquals(PurgeState.COMPLETED_SUCCESSFULLY, HrDbPurge.getStatus().getState());
        assertEquals(Arrays.asList(0L, 12L), calls());
        assertEquals(Arrays.asList("kept"), query("SELECT resourcename FROM resource"));
        assertEquals(Arrays.asList("on"), query("SELECT name FROM systemconfig"));
        PurgeHistoryEntity h = history();
        assertEquals("COMPLETED_SUCCESSFULLY MANUAL", h.getPurgeState() + " " + h.getPurgeType());
        assertTrue(h.toString(), h.getPurgeCompletedDateTime() != null && h.getHrDbSizeBeforePurge() > 0
                && h.getHrDbSizeAfterPurge() > 0 && h.getConfigDbSizeAfterPurge() > 0);
        // The oldest date before the purge is the 20-month call's date, cut to the day. After the
        // purge it is the cut-off, within a minute of 13 months ago.
        assertEquals(Date.valueOf(LocalDate.now().minusMonths(20)).getTime(), h.getOldestRecDateTimeBeforePurge().getTime());
        assertTrue(h.toString(), Math.abs(h.getOldestRecDateTimeAfterPurge().getTime() - monthsAgo(13).getTime()) < 60000);
    }

    @Test
    public void sizeAndExtentThresholdsEachPurgeFurtherByHrdbdays() throws Exception {
        calls(20, 12, 10, 1);
        // A max size of 0 always counts as exceeded, and 900 extents on contactcalldetail exceed
        // 80 percent. The cut-off thus moves about 120 days later than 13 months, roughly 9 months
        // back. The calls aged 20, 12 and 10 go, and only age 1 is left.
        sql("UPDATE purgeconfig SET hrdbmaxsize = 0, hrdbdays = 60");
        sql("UPDATE sysmaster.sysptnhdr SET nextns = 900 WHERE partnum = "
                + "(SELECT partnum FROM sysmaster.systabnames WHERE tabname = 'contactcalldetail')");
        TestHrDbPurge.main(new String[0]);
        // 13 months back, then 60 days further for the size and 60 more for the extents
        assertEquals(Arrays.asList(1L), calls());
    }

    @Test
    public void scheduledPurgeRecordsTheSyncMovesTheDialingListAndPurgesSnapshotsAndHistory() throws Exception {
        calls(14, 11);
        // Inactive dialing lists 1 and 3 are expected to move to dialinglisthistory, while active
        // list 2 stays.
        sql("INSERT INTO dialinglist (dialinglistid, active, lastupdatedatetime) VALUES (1, FALSE, ?), (2, TRUE, ?), "
                + "(3, FALSE, ?)", monthsAgo(0), monthsAgo(0), monthsAgo(0));
        // The snapshot rows from a day ago are purged and the current ones kept.
        sql("INSERT INTO agentstatedetailsnapshot (agentid, eventdatetime) VALUES (1, DATEADD('DAY', -1, CURRENT_TIMESTAMP)), "
                + "(2, CURRENT_TIMESTAMP)");
        sql("INSERT INTO agentcalldetailsnapshot (sessionid, startdatetime) VALUES (1, DATEADD('DAY', -1, CURRENT_TIMESTAMP)), "
                + "(2, CURRENT_TIMESTAMP)");
        // Deleting the sync-time file means a value read after the purge can only come from this
        // purge. The value is epoch milliseconds and is checked to be within the last minute.
        Config.file("db/LatestSynchedTime").delete();

        // Runs on the purge thread, so waitForPurge polls until it ends. The call aged 14 goes and
        // the one aged 11 stays.
        HrDbPurge.getInstance().execute(null, PurgeType.SCHEDULED, 0);

        assertEquals(PurgeState.COMPLETED_SUCCESSFULLY, waitForPurge());
        long synched = Long.parseLong(read("db/LatestSynchedTime").trim());
        assertTrue(System.currentTimeMillis() - synched < 60000);
        assertEquals(Arrays.asList(2L), query("SELECT dialinglistid FROM dialinglist"));
        assertEquals(Arrays.asList(1L, 3L), query("SELECT dialinglistid FROM dialinglisthistory ORDER BY 1"));
        assertEquals(Arrays.asList(2), query("SELECT agentid FROM agentstatedetailsnapshot"));
        assertEquals(Arrays.asList(2L), query("SELECT sessionid FROM agentcalldetailsnapshot"));
        assertEquals(Arrays.asList(11L), calls());
        assertEquals("COMPLETED_SUCCESSFULLY SCHEDULED", history().getPurgeState() + " " + history().getPurgeType());
    }

    @Test
    public void noPurgeOnANodeThatIsNotTheDatabaseMaster() throws Exception {
        // Node 2 is master, so on node 1 a scheduled purge quietly does nothing, while a manual
        // purge throws. The status and the call aged 14 are left unchanged.
        write("properties/cluster.properties", "nodes=1,2\nmaster=2\n");
        calls(14);
        HrDbPurge.getInstance().execute(null, PurgeType.SCHEDULED, 0);
        try {
            HrDbPurge.getInstance().execute(monthsAgo(13), PurgeType.MANUAL, 1);
            fail("manual purge on a node that is not the master");
        } catch (HrException e) {
            assertEquals("Manual Purge: invoked in Non Master Node", e.getMessage());
        }
        assertEquals(PurgeState.COMPLETED_SUCCESSFULLY, HrDbPurge.getStatus().getState());
        assertEquals(Arrays.asList(14L), calls());
    }

    @Test(expected = PurgeInProgressException.class)
    public void secondPurgeWhileOneRunsIsRefused() throws Exception {
        // A stored RUNNING state makes execute refuse with PurgeInProgressException.
        status(PurgeState.RUNNING, 1);
        HrDbPurge.getInstance().execute(monthsAgo(13), PurgeType.MANUAL, 1);
    }

    @Test
    public void runningStateOfAnInactiveNodeBecomesUnknown() throws Exception {
        // The instance exists before node 2 is marked inactive and given a RUNNING state and
        // history row. Reading the status and the history then reports UNKNOWN for node 2.
        HrDbPurge.getInstance();
        write("properties/cluster.properties", "nodes=1,2\ninactive=2\n");
        status(PurgeState.RUNNING, 2);
        sql("INSERT INTO purgehistory (nodeid, purgestate) VALUES (2, 'RUNNING')");
        assertEquals(PurgeState.UNKNOWN, HrDbPurge.getStatus().getState());
        assertEquals("UNKNOWN", history().getPurgeState());
    }

    @Test
    public void runningStateThisNodeLeftBehindBecomesUnknownAtTheNextStart() throws Exception {
        status(PurgeState.RUNNING, 1);
        sql("INSERT INTO purgehistory (nodeid, purgestate) VALUES (1, 'RUNNING')");
        // A new JVM running the status job starts the purge code afresh. The RUNNING state this
        // node left behind, and its history row, both read as UNKNOWN.
        assertTrue(example("status").contains("status: UNKNOWN"));
        assertEquals("UNKNOWN", history().getPurgeState());
    }

    @Test
    public void failingPurgeEndsCompletedWithErrors() throws Exception {
        calls(20);
        // A purge-table entry naming a column that does not exist makes the purge fail partway.
        // main still returns without an exception, and the row is removed in the finally block so
        // later tests are unaffected.
        sql("INSERT INTO purgetables VALUES ('db_cra', 'resource', 'nosuchcolumn')");
        try {
            TestHrDbPurge.main(new String[0]);
        } finally {
            sql("DELETE FROM purgetables WHERE datecolumn = 'nosuchcolumn'");
        }
        assertEquals(PurgeState.COMPLETED_WITH_ERRORS, HrDbPurge.getStatus().getState());
        assertEquals("COMPLETED_WITH_ERRORS", history().getPurgeState());
    }

    @Test
    public void sizeFiguresComeFromTheDataAndTheAllocatedSize() throws Exception {
        calls(20, 0);
        // Each percentage must be from 1 to 99, and each KB figure must end in 024. The oldest
        // date is the 20-month call's day, and at 8 extents the 80 percent check is false.
        String out = example("sizes");
        assertTrue(out, out.matches("(?s)database size: [1-9]\\d?% \\([1-9]\\d*024 KB\\)\nconfig database size: [1-9]\\d?% "
                + "\\([1-9]\\d*024 KB\\)\nmax database size: 100 MB\noldest date: " + LocalDate.now().minusMonths(20)
                + "\nextents past 80%: false\n"));

        String settings = read("properties/datastore.properties");
        try {
            // With 1 MB allocated, inserting ids 100 to 20100 (20001 rows of 30 characters) must
            // fill more than half. Deleting those rows must lower the figure, so the percentage
            // follows the data.
            write("properties/datastore.properties", "db_cra_hist.allocated.mb=1\n");
            sql("INSERT INTO contactcalldetail (sessionid, startdatetime, originatordn) SELECT X, CURRENT_TIMESTAMP, "
                    + "REPEAT('x', 30) FROM SYSTEM_RANGE(100, 20100)");
            assertEquals(1, HrDbPurge.getInstance().getMaxDbSize());
            int used = HrDbPurge.getInstance().getDbSize();
            sql("DELETE FROM contactcalldetail WHERE sessionid >= 100");
            assertTrue(used + "%", used > 50 && HrDbPurge.getInstance().getDbSize() < used);
        } finally {
            // The original datastore settings are written back even if the assertions fail.
            write("properties/datastore.properties", settings);
        }
        // 800 extents used and room for 200 more: 80 percent
        sql("UPDATE sysmaster.sysptnhdr SET nextns = 800 WHERE partnum = "
                + "(SELECT partnum FROM sysmaster.systabnames WHERE tabname = 'agentstatedetail')");
        // A table at 800 of 1000 extents is 80 percent, which is past 79 but not past 80, so the
        // check is strictly greater than the threshold.
        assertTrue(CcrHrDb.getInstance().isPercentMaxExtentsExceeded(79));
        assertTrue(!CcrHrDb.getInstance().isPercentMaxExtentsExceeded(80));
    }

    @Test
    public void purgeMessagesAreWrittenWithTheirCatalogDefinitions() throws Exception {
        // nanoTime makes each message unique in a log file that other tests also write.
        String n = String.valueOf(System.nanoTime());
        PurgeLogger.instance().logger("hello " + n, "PURGE_INFO");
        Log.getLog("PURGING").log("PURGE_ERROR", new Object[] {"failed " + n, new Exception("boom")});
        String log = read("log/MCVD_PURGING.log");
        // Each line takes the form "%FACILITY-PURGING-severity-NAME: catalog text: Message=…", and
        // an exception adds an ExceptionReason part from its message.
        assertTrue(log, log.contains("%MCVD-PURGING-6-PURGE_INFO: Purging information: Message=hello " + n + "\n"));
        assertTrue(log, log.contains("%MCVD-PURGING-3-PURGE_ERROR: An exception has been caught.: Message=failed " + n
                + "; ExceptionReason=boom\n"));
        // The log.facility property switches the facility, both in the file name and in each
        // line's prefix. It is cleared in the finally block so later logging reverts to MCVD.
        System.setProperty("log.facility", "MADM");
        try {
            Log.getLog("PURGING").log("AUTO_PURGE_COMPLETE", new Object[] {"done " + n});
        } finally {
            System.clearProperty("log.facility");
        }
        assertTrue(read("log/MADM_PURGING.log").contains(
                "%MADM-PURGING-1-AUTO_PURGE_COMPLETE: Auto purge completion information.: Message=done " + n + "\n"));
    }
}
