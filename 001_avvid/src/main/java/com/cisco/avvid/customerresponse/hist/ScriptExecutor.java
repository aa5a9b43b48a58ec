/*
 * Runs a cron-scheduling shell script through sudo as the root user, either to set up default jobs
 * (flag "-m") or to schedule a purge time (flag "-p") with an optional extra update-stats schedule
 * read from a properties file. Both methods build the argument list, log it as one space-joined
 * string, and start the child with stderr merged into stdout. They read every output line until
 * end of stream and only then wait for the exit code. A nonzero exit, an I/O failure, an
 * interruption, or (in process) a missing configuration is logged and reported as
 * ScriptExecutionFailedException.
 */
package com.cisco.avvid.customerresponse.hist;

import com.cisco.avvid.serviceability.Mnemonics;
import com.cisco.config.Config;
import com.cisco.config.ConfigNotFoundException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

/*
 * This class takes care of running the shell script to schedule the cron job.
 *
 */
public class ScriptExecutor {

    /**
     * Logger from PurgeLogger.instance(), set in the constructor; every method uses it without a
     * null check.
     */
    PurgeLogger log = null;
    public static final String cronSchedulerScript = "/opt/cisco/uccx/bin/scheduleCronJob.sh";
    private static String PROPERTY_FILE = "application.MCVD.properties";
    /**
     * Property key whose value, when non-empty, becomes one extra trailing argument in process.
     */
    private static String UPDATE_STATS_CRON_SCHEDULE = "com.cisco.uccx.update.stats.cron.schedule";
    public ScriptExecutor() {
        log = PurgeLogger.instance();
    }

    /**
     * Runs the script as "sudo -u root <script> -m dummy" and returns normally only when it exits
     * with code zero.
     */
    public void setDefaultCronJobs() throws ScriptExecutionFailedException {

        Process process = null;
        BufferedReader br = null;
        try {
            log.logger("Scheduling cron jobs",Mnemonics.PURGE_PROCESS_INFO);
            ProcessBuilder pBuilder = new ProcessBuilder("/usr/bin/sudo", "-u", "root", cronSchedulerScript,"-m","dummy");
            // Merging stderr into stdout means the output stream read below carries both, so the
            // child cannot block on an unread error pipe.
            pBuilder.redirectErrorStream(true);
            List<String> commands = pBuilder.command();
            // The joined text is only logged and ends with a trailing space; the real arguments
            // stay separate, so an argument containing spaces is not split.
            StringBuffer command = new StringBuffer(20);
            for (String temp : commands) {
                command.append(temp).append(' ');
            }
            log.logger("Default Scheduler Command - "+command,Mnemonics.PURGE_PROCESS_INFO);
            // An IOException here, for example when sudo cannot be launched, is caught below and
            // reported as a script failure.
            process = pBuilder.start();
            //read the output stream, which carries the error stream too
            StringBuilder out = new StringBuilder();
            String line;
            br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while ((line = br.readLine()) != null) {
                out.append(line).append('\n');
            }
            // The label says error stream, but the text is the whole merged output, both stdout
            // and stderr.
            log.logger("Error Stream -" + out.toString(),Mnemonics.PURGE_PROCESS_INFO);
            // A nonzero exit code fails the call.
            if (process.waitFor() != 0) {
                // Thrown inside the try but not an IOException or InterruptedException, so it goes
                // straight to the caller; the finally block still closes the reader.
                throw new ScriptExecutionFailedException("Script Execution Failed. Exit Value --" + process.exitValue());
            }
            log.logger("Scheduling of the default Jobs completed successfully.",Mnemonics.PURGE_PROCESS_INFO);
        } catch (IOException e) {
                log.logger(e.getMessage(),Mnemonics.PURGE_PROCESS_INFO,e);
                // The caught exception's toString is folded into the new message text.
                throw new ScriptExecutionFailedException("Script Execution Failed. "+e);
        } catch (InterruptedException e) {
                log.logger(e.getMessage(),Mnemonics.PURGE_PROCESS_INFO,e);
                if (process!= null){
                    // A child that has not ended has no exit value yet.
                    log.logger("Process Exit Value --"+(process.isAlive() ? "still running" : String.valueOf(process.exitValue())),Mnemonics.PURGE_PROCESS_INFO);
                }
                throw new ScriptExecutionFailedException("Script Execution Failed. "+e);
        }finally{
            try {
                if (br != null)
                    br.close();
            } catch (IOException e) {
                log.logger(e.getMessage(),Mnemonics.PURGE_PROCESS_INFO);
            }
        }
    }

    /**
     * Passes scheduledPurgeTime after "-p" exactly as given, with no checking here. With no
     * update-stats value the command has six elements: sudo, -u, root, script, -p, time. A
     * configured value X adds a seventh. A null time makes ProcessBuilder.start throw
     * NullPointerException, which none of the catch blocks handle.
     */
    public void process (String scheduledPurgeTime) throws ScriptExecutionFailedException {
        log.logger("Inside proces. Time:"+scheduledPurgeTime,Mnemonics.PURGE_PROCESS_INFO);
        Process process = null;
        StringBuilder out = null;
        BufferedReader br = null;
        try {

            ProcessBuilder pBuilder;


            log.logger("Forming the command---",Mnemonics.PURGE_PROCESS_INFO);
            // A missing property file ends in the ConfigNotFoundException handler below, before
            // any process is started.
            Properties properties = Config.getProperties(PROPERTY_FILE);
            String updateStatsCronConfiguration = properties.getProperty(UPDATE_STATS_CRON_SCHEDULE);
            // isEmpty is true for both null and "", so a missing key and a blank value both choose
            // the six-element command; a whitespace-only value is not empty and is passed on as an
            // argument.
            if(StringUtils.isEmpty(updateStatsCronConfiguration)){
                log.logger("Did not find updatestats cron configuration --",Mnemonics.PURGE_PROCESS_INFO);
                pBuilder = new ProcessBuilder("/usr/bin/sudo", "-u", "root", cronSchedulerScript, "-p",scheduledPurgeTime);
            } else {
                log.logger("Found updatestats cron configuration as -- "+updateStatsCronConfiguration,Mnemonics.PURGE_PROCESS_INFO);
                pBuilder = new ProcessBuilder("/usr/bin/sudo", "-u", "root", cronSchedulerScript, "-p",scheduledPurgeTime, updateStatsCronConfiguration);
            }
            log.logger("Command Formation Complete",Mnemonics.PURGE_PROCESS_INFO);
            pBuilder.redirectErrorStream(true);
            List<String> commands = pBuilder.command();

            Iterator<String> iterator = commands.iterator();
            String temp;
            StringBuffer command = new StringBuffer(20);
            // Each argument is logged on its own before the joined form is logged.
            while (iterator.hasNext()){
                temp = iterator.next();
                log.logger("Command --" +temp,Mnemonics.PURGE_PROCESS_INFO);
                command.append(temp).append(' ');
            }
            log.logger("Final Command --" +command,Mnemonics.PURGE_PROCESS_INFO);

            process = pBuilder.start();
            //read the output stream, which carries the error stream too
            out = new StringBuilder();
            String line = null;
            br = new BufferedReader(new InputStreamReader(process.getInputStream()));
            log.logger("reading error stream",Mnemonics.PURGE_PROCESS_INFO);
            // Every line is logged as soon as it is read and also collected, so the script output
            // appears twice in the log.
            while ((line = br.readLine()) != null) {
                out.append(line).append('\n');
                log.logger(line, Mnemonics.PURGE_PROCESS_INFO);
            }
            log.logger("Error Stream --" + out.toString(),Mnemonics.PURGE_PROCESS_INFO);
            log.logger("Execution of Command Complete",Mnemonics.PURGE_PROCESS_INFO);
            // Waits only after the reader hits EOF, so output is drained first and a full pipe
            // cannot deadlock the child. A nonzero exit code fails the call.
            if (process.waitFor() != 0) {
                throw new ScriptExecutionFailedException("Script Execution Failed Exit Value --" + process.exitValue());
            }
            log.logger("Scheduling Successfully Completed---",Mnemonics.PURGE_PROCESS_INFO);

        } catch (ConfigNotFoundException  e) {
            log.logger(e.getMessage(),Mnemonics.PURGE_PROCESS_INFO,e);
            throw new ScriptExecutionFailedException("Script Execution Failed "+e);
        } catch (IOException e) {
            // Unlike setDefaultCronJobs, this logs only the message, without the exception object.
            log.logger(e.getMessage(),Mnemonics.PURGE_PROCESS_INFO);
            throw new ScriptExecutionFailedException("Script Execution Failed "+e);
        } catch (InterruptedException e) {
            log.logger(e.getMessage(),Mnemonics.PURGE_PROCESS_INFO);
            if (process != null) {
                log.logger("Process Exit Value --"+(process.isAlive() ? "still running" : String.valueOf(process.exitValue())),Mnemonics.PURGE_PROCESS_INFO);
            }
            throw new ScriptExecutionFailedException("Exception Occurred: "+e);
        }finally{
            try {
                if (br != null)
                    br.close();
            } catch (IOException e) {
                log.logger(e.getMessage(),Mnemonics.PURGE_PROCESS_INFO);
            }
        }
    }

}
