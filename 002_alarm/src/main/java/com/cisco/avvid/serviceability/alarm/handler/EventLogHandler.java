/*
 * Writes alarms to the Windows event log through EventSender on a background thread. handleAlarm
 * queues each alarm. initialize creates the EventSender for the configured event name, starts the
 * thread and registers as the queue's listener. run maps each alarm's severity to an event type
 * through the Configurator and formats the alarm with SyslogAlarmMessage. It then decodes HTML
 * entities and reports it with a running count. When the queue is empty, it waits on waitLock.
 * validate always returns true and close does nothing.
 */
package com.cisco.avvid.serviceability.alarm.handler;

import com.cisco.avvid.serviceability.alarm.data.AlarmDataInterface;
import com.cisco.avvid.serviceability.alarm.data.Configurator;
import com.cisco.avvid.serviceability.alarm.data.Logger;
import com.cisco.avvid.serviceability.alarm.data.QueueListener;
import com.cisco.avvid.serviceability.alarm.data.SyslogAlarmMessage;
import com.cisco.avvid.serviceability.alarm.data.TwoLockQueue;
import com.cisco.serviceability.util.EventSender;

/**
 * A Logger Service Handler provides the capability of logging 
 *         the Alarm to NT Event Log
 */
public class EventLogHandler extends Thread implements AlarmServiceHandler, QueueListener {
    private TwoLockQueue    queue;
    private Object          waitLock;
    /**
     * Created in initialize; ReportEvent is called on it only from the run thread.
     */
    private EventSender     logger = null; 
    /**
     * Starts at 1, is used as the event's number and passed to SyslogAlarmMessage, and goes up
     * only after ReportEvent returns, so a failed report reuses the same number.
     */
    private int             count  = 1;
    private Configurator    con;
    /**
     * Keeps the last value parsed without error, so an alarm whose mapped severity does not parse
     * gets the previous alarm's type, or 3 before any alarm.
     */
    private int             eventlogSeverity = 3 ; // default Severity
    /**
     * These patterns are used as regular expressions by replaceAll; they contain no metacharacters
     * apart from the ? in pattern5.
     */
    public static String    pattern1 = "&lt;";
    public static String    pattern2 = "&gt;";
    public static String    pattern3 = "&amp;";
    public static String    pattern4 = "&quot;";
    /**
     * Matches both &#39; and &#039;, since replaceAll reads these patterns as regular expressions.
     */
    public static String    pattern5 = "&#0?39;";
    
    public EventLogHandler() {
        queue    = new TwoLockQueue();
        waitLock = new Object();
    }

    public void handleAlarm(AlarmDataInterface data) throws ServiceHandlerException {
    	
        Logger.trace("*** NT Event Log Handle Alarm is called.",Logger.DEBUG);
        queue.put(data);
    }

    public void initialize() throws ServiceHandlerException {
        Logger.trace("Initializing eventlog service handler.",Logger.DEBUG);
        con = Configurator.getConfigurator();
        try {
            logger = new EventSender(Configurator.getConfigurator().getEventName());
            start();
            queue.addListener(this);
        } catch (UnsatisfiedLinkError ex) {
    	    Logger.trace("Cannot register the event source", Logger.ERROR);
            throw new ServiceHandlerException("Error in registering EventSender while initializing EventLog handler!," + ex.getMessage());
        } catch (Exception e) {
            Logger.trace("Error in initializing EventLog Handler," + e.getMessage(),Logger.ERROR);
            throw new ServiceHandlerException("Error initializing EventLog handler!");
        } 
    }
 
    public boolean validate() {
        boolean valid = true;
        return valid;
    }

    public void close() throws ServiceHandlerException {
    }

    public void run() {
        // The loop has no exit condition; the thread runs until the process ends.
        while (true) {
            SyslogAlarmMessage mesg=null;
            try {
                Object x;
                if ((x = queue.take()) != null) {
                    AlarmDataInterface data = (AlarmDataInterface) x;
                    // isValid returns true for every alarm, so nothing is skipped here.
                    if (!isValid(data)) continue;
                    try {
                          // The mapped severity must be a decimal integer string; for example "2"
                          // gives type 2, while a non-numeric result leaves the previous type in
                          // place.
                          eventlogSeverity = Integer.parseInt(con.mapSeverity(data.getSeverity(), true));  // Map to NT type
                    } catch (NumberFormatException e) {
                          Logger.trace("Event Viewer's Event Type not in correct format: "+ e.getMessage(),Logger.DEBUG);
                    }
                    Logger.trace(" Event Viewer Severty Type : " + eventlogSeverity,Logger.DETAIL);
                    mesg = new SyslogAlarmMessage(data,count,true);
                    String decodedMsgStr=htmlDecode(mesg.toString());
                    Logger.trace("**** Sending EventLog Message: " + decodedMsgStr,Logger.DEBUG);

                    logger.ReportEvent(eventlogSeverity,0,count,decodedMsgStr);
                    count++;
                } else {
                     try {
                         synchronized(waitLock) {
                         // checked under the lock, so an alarm put since the take is not slept through
                         if (queue.getSize() == 0)
                         waitLock.wait();
                         }
                     } catch(Exception e) {
                       Logger.trace("Error in Waiting for the Lock in EventLogHandler," + e.getMessage(),Logger.ERROR);
                     }
                }
            } catch (Exception f) {
                     // mesg is reset to null at the top of each pass, so this log shows only the
                     // failing alarm's text, or nothing if the failure came before it was built.
                     Logger.trace("EventLog Handler, error in sending alarm" + (mesg!= null?htmlDecode(mesg.toString()):"")+ "," + f.getMessage(),Logger.ERROR);
            }
        }
    }
 
    public void notifyUser() {
        synchronized (waitLock) {
            try {
                waitLock.notifyAll();
            } catch(Exception e) {
              Logger.trace("Error in EventLog Handler notification," + e.getMessage(), Logger.ERROR);
            }
        }
    }
      
	    private boolean isValid(AlarmDataInterface data) {
	         boolean valid = true;
	        return valid;
	    }

	    //Create a pseudo-mapping to the correct html character for the encoded string
	    //This method does not fully convert an html-encoded string and will not work with alias names
	    public static String htmlDecode(String encodedStr)
	    {
	        // Null and empty strings are returned unchanged.
	        if(encodedStr == null || encodedStr.equals("")) return encodedStr;
	        
	        String retStr;
	        
	        // &amp; is replaced last, so &amp;lt; or &amp;quot; becomes &lt; or &quot; and is not
	        // decoded a second time.
	        retStr = encodedStr.replaceAll(pattern1, "<");
	        retStr = retStr.replaceAll(pattern2, ">");
	        retStr = retStr.replaceAll(pattern4, "\"");
	        retStr = retStr.replaceAll(pattern5, "'");
	        retStr = retStr.replaceAll(pattern3, "&");
	        // Example: "a &lt;b&gt; &amp;quot;" becomes "a <b> &amp;quot;" after the first two
	        // passes and then "a <b> &quot;" after the &amp; pass.
	        return retStr;
	    }
}
