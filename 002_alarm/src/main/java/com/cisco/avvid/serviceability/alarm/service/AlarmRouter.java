package com.cisco.avvid.serviceability.alarm.service;

import com.cisco.avvid.serviceability.alarm.data.AlarmDataInterface;
import com.cisco.avvid.serviceability.alarm.data.AlarmMessage;
import com.cisco.avvid.serviceability.alarm.data.AlarmMessageDefinition;
import com.cisco.avvid.serviceability.alarm.data.CatalogManager;
import com.cisco.avvid.serviceability.alarm.data.Logger;
import com.cisco.avvid.serviceability.alarm.data.QueueListener;
import com.cisco.avvid.serviceability.alarm.data.TwoLockQueue;
import com.cisco.avvid.serviceability.alarm.handler.AlarmServiceHandler;
import com.cisco.avvid.serviceability.alarm.handler.ServiceHandlerException;
import com.cisco.avvid.serviceability.alarm.handler.ServiceHandlerManager;

import java.util.Enumeration;
import java.util.Vector;

/**
 * AlarmRouter removes Alarmessages from the queue. They are then matched with
 * their Alarm descriptions in the Catalog. The Router then informs the Alarm
 * Service Handler to pass along the received alarm.
 */
public class AlarmRouter implements Runnable,QueueListener{
	TwoLockQueue queue = null;
	Object waitLock = null;
	CatalogManager catManager = null;
	ServiceHandlerManager serviceManager = null;

  /**
   * Constructor
   * @param   queue   The queue on which the router will listen for AlarmMessages
   */
  public AlarmRouter(TwoLockQueue queue) {
	catManager = CatalogManager.getCatalogManager();
	serviceManager = ServiceHandlerManager.getManager();
    this.queue = queue;
    // Registered as a listener so notifyUser can wake the wait in run.
    queue.addListener(this);
    waitLock = new Object();
  } //end Constructor
    
   /**
    * Run the router. Routers take AlarmMessages off the queue and process them
    * as prescribed by the alarm descriptions in the Catalog
    */
   public void run() {
	  // Runs for the life of the process. There is no stop condition.
	  while (true) {
	     Object x;
	     if ((x = queue.take()) != null) {
		    // Objects that are not AlarmMessages are taken off the queue and discarded.
		    if (x instanceof AlarmMessage) {
			   AlarmMessage message = (AlarmMessage) x;
		       // The catalog definition supplies both the data passed to handlers and the names of
		       // the handlers to route it to.
		       AlarmMessageDefinition alarmDef = catManager.getAlarmMessageDefinition(message);
		       AlarmDataInterface data = alarmDef.getAlarmData();
			   Vector v = alarmDef.getRouteList();
			   Enumeration e = v.elements();
			   while(e.hasMoreElements()) {
				  String name = (String) e.nextElement();
				  Logger.trace("*** Service handler name is: "+name,Logger.DEBUG);
				  // Names with no registered handler return null and are skipped.
				  AlarmServiceHandler handler = serviceManager.getServiceHandler(name);
				  try {
				     if (handler != null)
					     handler.handleAlarm(data);
				  } catch (ServiceHandlerException f) {
				  	  // The alarm is not retried. A handler that also fails validate is closed and
				  	  // removed, so later alarms no longer reach it.
				  	  if (!handler.validate()){
						try {						
							handler.close();
						} catch (Exception d) {
						   Logger.trace("Error in closing the Alarm Service Handler due to " + d.getMessage(),Logger.ERROR);
						}
				  	  // Removed even if close threw.
				  	  serviceManager.removeServiceHandler(name);
				  		}
				  } 
			   }
		     } 
	     } else {
            synchronized (waitLock){
	           try {	
	 		  	  Logger.trace("Router waiting for messages...",Logger.DEBUG);	   	   
	              // checked under the lock, so a message put since the take is not slept through
	              if (queue.getSize() == 0)
	              waitLock.wait();
	           } catch (Exception e) {
	           Logger.trace("Error in Waiting for AlarmMessages"+"--AlarmRouter",Logger.DETAIL);
	           }//end catch
	        }//end synchronized waitLock
         }//end else
      }//end while (true)
   }//end run

  	/**************************** Begin: QueueListener Implementation ******/
  /**
   * Notify the router that work is available
   */
  public void notifyUser() {
    synchronized (waitLock) {
      try {
		// Wakes the router if it is waiting in run on the same lock.
		waitLock.notifyAll();
      }//end try
      catch(Exception e){
	        Logger.trace("Error in notifing "+"AlarmRouter",Logger.DETAIL);
      }//end catch
    }//end synchronized
  }//end notifyUser
  	/**************************** End: QueueListener Implementation ****/

} //eof
