/*
 * Applies syslog configuration-change alarms on a thread of its own. handleAlarm puts each alarm
 * on a queue, and initialize starts run. run takes each alarm and acts on its name. A SyslogServer
 * alarm stores the new address in the Configurator and rebuilds the "Syslog" handler through
 * ServiceHandlerManager. A SyslogFilter alarm stores a new filter severity. When the queue is
 * empty, the thread waits on waitLock until notifyUser wakes it, and close clears life so the loop
 * ends at its next check.
 */
package com.cisco.avvid.serviceability.alarm.handler;

import com.cisco.avvid.serviceability.alarm.data.AlarmDataInterface;
import com.cisco.avvid.serviceability.alarm.data.AlarmParameterInterface;
import com.cisco.avvid.serviceability.alarm.data.Configurator;
import com.cisco.avvid.serviceability.alarm.data.Logger;
import com.cisco.avvid.serviceability.alarm.data.QueueListener;
import com.cisco.avvid.serviceability.alarm.data.TwoLockQueue;

import java.util.Enumeration;
import java.util.Hashtable;

public class ConfigHandler extends Thread implements AlarmServiceHandler, QueueListener {
	
	/**
	 * Holds alarms from handleAlarm, which runs on callers' threads, until the run loop on this
	 * thread takes them.
	 */
	private TwoLockQueue    queue;
	/**
	 * Monitor that run waits on while the queue is empty and that notifyUser notifies.
	 */
	private Object          waitLock;
	/**
	 * volatile so the null written by close on another thread is seen by the run loop's condition.
	 */
	private volatile Thread life;
	
    public ConfigHandler() {
        queue    = new TwoLockQueue();
        waitLock = new Object();
    }

    public void handleAlarm(AlarmDataInterface data) throws ServiceHandlerException {
        Logger.trace("Handle Alarm in Config is called.",Logger.DEBUG);
        queue.put(data);
    }

    public void initialize() throws ServiceHandlerException {
        Logger.trace("Initializing Configuration service.",Logger.DEBUG);

        try {
            // run() only loops while life refers to this thread, so set it before starting
            life = this;
            start();
            // Registers this handler as the queue's listener; notifyUser is the QueueListener
            // method that wakes a waiting run loop.
            queue.addListener(this);
        } catch (Exception e) {
            Logger.trace("Error in initializing Config Handler",Logger.DETAIL);
            throw new ServiceHandlerException("Error initializing Config handler!");
        }
    }

    /**
     * True only while the thread started by initialize is running, so it is false before
     * initialize and after run returns.
     */
    public boolean validate() {
        boolean valid = true;
        if (! isAlive()) valid=false;
        return valid;
    }

    public void close() throws ServiceHandlerException {
        // Only clears the flag; run sees it the next time it tests its loop condition, after the
        // current alarm or wait is done.
        life = null;
    }

    public void run() {
        Thread thisThread = Thread.currentThread();
        AlarmDataInterface data;      
 
        // Compares against the thread actually running, so a direct call of run from another
        // thread, rather than through start, never enters the loop.
        while (life == thisThread)
            try {
                Object x;
                // A null take means the queue is empty, so the thread sleeps on waitLock until
                // notifyUser runs; the size is checked again under the lock, so a put that came
                // in between is not slept through.
                if ((x = queue.take()) != null) {
                    data = (AlarmDataInterface) x;
                    // Alarms with any other name are taken off the queue and dropped.
                    if (data.getName().equals("SyslogServer"))
                       changeSyslogServer(data);
                    else if (data.getName().equals("SyslogFilter"))
                       changeSyslogFilter(data);
                } else {
                     try {
                         synchronized(waitLock) {
                         if (queue.getSize() == 0)
                         waitLock.wait();
                         }
                     } catch(Exception e) {
                       Logger.trace("Error while waiting for the WaitLock in Syslog handler," + e.getMessage(),Logger.ERROR);
                     }
                }
            } catch (Exception f) {
                 // An exception from one alarm is logged here, and the loop goes on with the next
                 // one.
                 Logger.trace("Error in sending from Syslog handler," + f.getMessage(),Logger.ERROR);
            }
    } 

    public void notifyUser() {
        // notifyAll needs the waitLock monitor, so it must be held here.
        synchronized (waitLock) {
            try {
                waitLock.notifyAll();
            } catch(Exception e) {
              Logger.trace("Error in notifying user in Config," + e.getMessage(),Logger.ERROR);
            }
        }
    }       
   
    private boolean isValid(AlarmDataInterface data) {
        /* Don't filter config-change messages */
        return true;
    }

	/**
	 * Stores the value of the first Severity parameter that has a non-null value and stops;
	 * Severity parameters with null values are skipped, and if none qualifies nothing changes and
	 * nothing is logged.
	 */
	private void changeSyslogFilter(AlarmDataInterface data){
		AlarmParameterInterface param = null;
		
        for (Enumeration e = data.getParamList(); e.hasMoreElements(); ) {
        	param = (AlarmParameterInterface)e.nextElement();
        	if (param.getparamName().equals("Severity"))
           	   if (param.getparamValue() != null) {
        		  Configurator.getConfigurator().setSyslogFilter(param.getparamValue()); 	
         		  Logger.trace("Syslog Message filtering severity level is changed to "+ param.getparamValue(),Logger.DEBUG);
        		  return;
         	   }
        }
       	
	}
	
	private void changeSyslogServer(AlarmDataInterface data){
		AlarmParameterInterface param = null;
		
        // The first IpAddress parameter with a value is stored as the syslog server and the handler
        // rebuilt to send there; a null value stops the scan at that point.
        for (Enumeration e = data.getParamList(); e.hasMoreElements(); ) {
        	param = (AlarmParameterInterface)e.nextElement();
        	if (param.getparamName().equals("IpAddress"))
           	   if (param.getparamValue() != null) {
        		   Configurator.getConfigurator().setSyslogServer(param.getparamValue());
        		   changeSyslogServer(param.getparamValue());
        		   return;
        	   }
        	   else {
         		   Logger.trace("Syslog Server Ip Address is null in the Alarm. ",Logger.ERROR);
        		   return;
        	   }
	    }
   	
        // Reached only when no parameter is named IpAddress; parameters with other names are
        // passed over in the loop.
        Logger.trace("IpAddress Parameter doesn't exist in SyslogServer Alarm",Logger.ERROR);
	}
	
	/**
	 * Rebuilds the Syslog handler. It removes the current one, which closes it, then looks up the
	 * "Syslog" entry in the configured handler class table, creates it by reflection and adds it.
	 * Adding initializes it. If the entry is missing or cannot be created, no Syslog handler is
	 * left registered.
	 */
	public static void changeSyslogServer(String serverName){
		
		
		Configurator con = Configurator.getConfigurator();
		
		
		//Delete the existing Syslog handler
		ServiceHandlerManager.getManager().removeServiceHandler("Syslog");
		Logger.trace("Syslog handler was removed succesfully.",Logger.ERROR);
		
		Hashtable handler = con.getServiceHandler();
		String name = new String();
	    for (Enumeration e = handler.keys(); e.hasMoreElements(); ) {
	        name = (String) e.nextElement();
	        if (name.equals("Syslog")) {
		        // createObject returns null when the class cannot be loaded or instantiated; the
		        // instanceof test also rejects classes that are not AlarmServiceHandler.
		        Object x = ServiceHandlerManager.getManager().createObject((String)handler.get(name));
		        if ((x != null) && (x instanceof AlarmServiceHandler)) {
					ServiceHandlerManager.getManager().addServiceHandler(  "Syslog" , (AlarmServiceHandler) x  );
					Logger.trace("Syslog handler was added successfully.",Logger.ERROR);
					return;
		        }
		        else {
					Logger.trace("Cann't create Syslog Handler class",Logger.ERROR);
		        }
		    }
	    }	
	}
	
}
