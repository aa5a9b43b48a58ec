package com.cisco.avvid.serviceability.alarm.tool;

import com.cisco.avvid.serviceability.alarm.data.Logger;

public class CheckFileMonitor 
{
	public CheckFileMonitor(){}
	/**
	 * Only touches RegisterFileMonitor after the probe succeeds, since that class links against
	 * CiscoUtil types; exceptions are logged, not thrown.
	 */
	public static void registerFileMonitor()
	{
		try
		{
			if(isCiscoUtilJarFound())
			{
				Logger.trace ("CiscoUtil.jar" + " file found and " 
								+ "AlarmService.properties" 
								+ " file will be monitored.",
								Logger.ERROR);
				RegisterFileMonitor.getMonitor();
			}
			else
			{
				Logger.trace ("CiscoUtil.jar" + " file not found, hence " 
								+ "AlarmService.properties" 
								+ " file will not be monitored.",
								Logger.ERROR);
			}
		}
		catch(Exception e)
		{
			Logger.trace("Exception caught in registerFileMonitor()" 
							+ e.getMessage(),Logger.ERROR);
		}
	}
	
	/**
	 * Returns false on any failure to load the probe class; Throwable is caught so a linkage error
	 * never escapes, and is logged at DEBUG.
	 */
	public static boolean isCiscoUtilJarFound() 
	{
		boolean classFound = false;
        try 
		{
			// Probes for a class from the CiscoUtil library by name, so this class still loads and
			// runs when that jar is absent.
			Class c = Class.forName("com.cisco.io.ObservableFile");
            if (c != null) 
			{
                classFound = true;
			}
		}
	    catch( NoClassDefFoundError ee)
		{
			Logger.trace("NoClassDefFoundError Exception caught in isCiscoUtilJarFound()" 
							+ ee.getMessage(),Logger.ERROR);

		}
		
		catch( ClassNotFoundException ee)
		{
			// CiscoUtil Jar not found/loaded
			Logger.trace("ClassNotFoundException Exception caught in isCiscoUtilJarFound()" 
							+ ee.getMessage(),Logger.ERROR);
		}
		catch( Throwable ee)
		{
			Logger.trace("Exception caught in isCiscoUtilJarFound()" 
							+ ee.getMessage(),Logger.DEBUG);
		}
        return classFound;
	}

	public static void main(String[] args) 
	{
		try
		{
			CheckFileMonitor   monitor = new CheckFileMonitor();
			// Static method called through an instance; the result is the same as calling it on
			// the class.
			if(monitor.isCiscoUtilJarFound())
			{
				RegisterFileMonitor.getMonitor();
				// The file is watched from a daemon thread, so main stays up while it watches.
				Thread.currentThread().join();
			}
			else
			{
				System.out.println("CiscoUtil.jar is not loaded/available");
			}
		}
		catch (Exception e)
		{
			System.out.println("Exception caught " + e.getMessage());
		}
	}
	
}
