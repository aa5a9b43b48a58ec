// The host platform's part for the hosted jobs of 001_avvid, and no more: it calls the job, waits
// for a purge to end, and prints what came back. Run from 001_avvid with UCCX_HOME set:
//   java -cp "target/lib/*:target/classes" examples/HostExample.java <job> [args]
// Jobs: scheduled | status | sizes | getconfig | setconfig "02:30 AM" | cronjobs
//       | usersync [all|addonly] | alarm [syslogserver=HOST] [severity=LEVEL]

import com.cisco.avvid.customerresponse.hist.CcrHrDb;
import com.cisco.avvid.customerresponse.hist.ScriptExecutor;
import com.cisco.avvid.serviceability.cuic.CUICUserSync;
import com.cisco.avvid.serviceability.hr.HrDbPurge;
import com.cisco.avvid.serviceability.util.AlarmServiceUtil;
import com.cisco.crs.hr.DbPurgeStatusConfig;
import com.cisco.persistence.entities.PurgeConfig;
import com.cisco.persistence.entities.PurgeHistoryEntity;

import java.util.Hashtable;

/**
 * Each job is chosen by args[0]. With no arguments the job is the empty string, which falls to the
 * default branch and prints the job list. Arguments beyond those a job reads are ignored.
 */
public class HostExample {

    public static void main(String[] args) throws Exception {
        String job = args.length > 0 ? args[0] : "";
        switch (job) {
            case "scheduled":
                // Starts a scheduled purge with no cut-off date and node 0. The call returns while
                // the purge runs on its own thread, so the loop below polls until it ends.
                HrDbPurge.getInstance().execute(null, DbPurgeStatusConfig.PurgeType.SCHEDULED, 0);
                // the purge thread completes its history entry after its status
                PurgeHistoryEntity history;
                // Sleeps in 500 ms steps while the status reads RUNNING or the latest history row
                // still reads RUNNING. The history row is fetched only once the status has left
                // RUNNING. There is no bound on the number of rounds.
                while (HrDbPurge.getStatus().getState() == DbPurgeStatusConfig.PurgeState.RUNNING
                        || (history = HrDbPurge.getInstance().getPurgeHistoryEntityStatus()) != null
                        && "RUNNING".equals(history.getPurgeState())) {
                    Thread.sleep(500);
                }
                System.out.println("history: " + HrDbPurge.getInstance().getPurgeHistoryEntityStatus());
                // fall through: print the status the purge ended with
            case "status":
                // The instance is created before the status is read and its result is discarded.
                // PurgeTest expects a RUNNING state that this node left behind to print as UNKNOWN
                // here, in a new JVM.
                HrDbPurge.getInstance();
                System.out.println("status: " + HrDbPurge.getStatus().getState());
                break;
            case "sizes":
                HrDbPurge purge = HrDbPurge.getInstance();
                CcrHrDb db = CcrHrDb.getInstance();
                // Both database figures are printed as a percentage followed by a size in KB,
                // while the maximum is in MB. PurgeTest matches this exact output line by line.
                System.out.println("database size: " + purge.getDbSize() + "% (" + purge.getDbSizeKbyes() + " KB)");
                System.out.println("config database size: " + purge.getConfigDbSize() + "% (" + purge.getConfigDbSizeKbyes() + " KB)");
                System.out.println("max database size: " + purge.getMaxDbSize() + " MB");
                System.out.println("oldest date: " + db.getOldestDate());
                // The threshold is the stored maxExtentsPercentage, which PurgeTest sets to 80.
                // With every partition at 8 extents, the line reads "extents past 80%: false".
                int threshold = db.getPurgeConfig().getMaxExtentsPercentage();
                System.out.println("extents past " + threshold + "%: " + db.isPercentMaxExtentsExceeded(threshold));
                break;
            case "getconfig":
                System.out.println(CcrHrDb.getInstance().getPurgeConfig());
                break;
            case "setconfig":
                // Read, change, store: getPurgeConfig hands out a copy, so setScheduledTime alone
                // changes nothing stored until setPurgeConfig runs. args[1] must be present. A
                // time in a form other than "02:30 AM", or one the cron script refuses, makes
                // setPurgeConfig throw HrException, which main lets escape.
                PurgeConfig config = CcrHrDb.getInstance().getPurgeConfig();
                config.setScheduledTime(args[1]);
                CcrHrDb.getInstance().setPurgeConfig(config);
                // Reads the configuration again, so the output shows what was stored rather than
                // the local copy.
                System.out.println(CcrHrDb.getInstance().getPurgeConfig());
                break;
            case "cronjobs":
                new ScriptExecutor().setDefaultCronJobs();
                System.out.println("default cron jobs set");
                break;
            case "usersync":
                // With a second argument, "addonly" passes true and any other word, such as "all",
                // passes false. With no second argument, run() does the sync.
                if (args.length > 1) {
                    CUICUserSync.syncCUCMUsersToCUIC(args[1].equals("addonly"));
                } else {
                    new CUICUserSync().run();
                }
                System.out.println("reporting enabled: " + CUICUserSync.isCuicEnabled());
                break;
            case "alarm":
                AlarmServiceUtil util = AlarmServiceUtil.getAlarmServiceUtil();
                // Each "key=value" argument becomes an entry under this prefix. For example,
                // "severity=3" is stored as prefix + "severity" with the value "3". An argument
                // without '=' makes indexOf return -1, and substring(0, -1) throws.
                String prefix = "com.cisco.avvid.serviceability.alarm.";
                Hashtable<String, String> list = new Hashtable<>();
                for (int i = 1; i < args.length; i++) {
                    list.put(prefix + args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
                }
                // The alarm goes to the alarm service on localhost, at the port named in that
                // service's own settings. The settings are then read back through getParam for
                // printing.
                util.sendAlarm(list, "localhost", Integer.parseInt(util.getParam(prefix + "port")));
                System.out.println("sent; syslogserver=" + util.getParam(prefix + "syslogserver")
                        + " severity=" + util.getParam(prefix + "severity"));
                break;
            default:
                // Reached for an empty or unknown job name.
                System.out.println("jobs: scheduled | status | sizes | getconfig | setconfig TIME | cronjobs"
                        + " | usersync [all|addonly] | alarm [syslogserver=HOST] [severity=LEVEL]");
        }
    }
}
