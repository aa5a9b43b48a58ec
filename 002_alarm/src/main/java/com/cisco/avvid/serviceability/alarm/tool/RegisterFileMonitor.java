/*
 * Watches AlarmService.properties in the directory from Logger.alarmServicePath() and, on each
 * reported change, reloads the configuration and applies its syslog server through ConfigHandler.
 * getMonitor creates the one shared instance on first use, and its constructor runs init, which
 * registers an anonymous observer with the watched file; the observer's update calls fileModified,
 * while failure only logs. Setup errors are logged rather than thrown, so getMonitor still returns
 * an instance when monitoring could not start.
 */
package com.cisco.avvid.serviceability.alarm.tool;

import com.cisco.avvid.serviceability.alarm.data.AlarmServiceConstants;
import com.cisco.avvid.serviceability.alarm.data.Configurator;
import com.cisco.avvid.serviceability.alarm.data.Logger;
import com.cisco.avvid.serviceability.alarm.handler.ConfigHandler;
import com.cisco.io.FileObserver;
import com.cisco.io.ObservableFile;
import com.cisco.util.MonitoringNotSupportedException;

class RegisterFileMonitor implements AlarmServiceConstants
{
	private ObservableFile observablePropFile;
	private transient FileObserver propFileObserver;
	/**
	 * Shared instance; stays null until the first getMonitor call assigns it.
	 */
	static RegisterFileMonitor monitor = null;
	
	public static RegisterFileMonitor getMonitor ()
	{
		if (monitor == null)
			monitor = new RegisterFileMonitor ();
		
		return monitor;
	}
	
	private RegisterFileMonitor ()
	{
		try
		{
			init();
		}
		catch(Exception e)
		{
			// init handles only MonitoringNotSupportedException itself, so any other exception
			// ends up here and the constructor still completes.
			Logger.trace("RegisterFileMonitor::Init()->Exception caught " 
							+ e.getMessage(),Logger.ERROR);
		}
	}
	
	public void init()
	{
		 try
		 {
		     // start monitoring alarmService.properties
			 
			 String fileName =   Logger.alarmServicePath() + System.getProperty("file.separator") 
			              + "AlarmService.properties";
			 
			 observablePropFile = new ObservableFile(fileName);			 
			 propFileObserver = new FileObserver() 
			 {

			     public void update(ObservableFile file) 
			     {
				    String msg = "RegisterFileMonitor::FileObserver::update()->";
					msg += "AlarmService.properties";
					msg += " modification notified";
					Logger.trace(msg, Logger.ERROR);
					fileModified();
			     }

			     public void failure(ObservableFile file)
			     {
				     String msg = "RegisterFileMonitor::FileObserver::failure()->";
					 msg += "AlarmService.properties";
					 msg += " notification failed";
					 Logger.trace(msg, Logger.ERROR);
			     }
			 };
			 observablePropFile.addObserver(propFileObserver);
			 
		}
		catch (MonitoringNotSupportedException e)
		{
			Logger.trace("Exception caught " + e.getMessage(), Logger.ERROR);
		} 
		 
	}
	
	public void fileModified()
	{
		// Reload the properties and apply the configured syslog server.
		Configurator cfg = Configurator.getConfigurator();
		// The reload has to come first so that getSyslogServer returns the value from the file's
		// new contents.
		cfg.loadPropertyFile();
		ConfigHandler.changeSyslogServer (cfg.getSyslogServer());
	}
	
	public static void main(String[] args) 
	{
	}
}
