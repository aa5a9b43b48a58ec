package com.cisco.avvid.serviceability.alarm.handler;

import com.cisco.avvid.serviceability.alarm.data.AlarmDataInterface;

/**
 * An alarm service handler provides capability to listen for alarm messages
 * and perform its action to send the alarm message to particular place
 *    Alarm Service Handler should perform the following task:
 *        0) it should have the default constructor.
 *        1) Implement AlarmServiceHandler interface
 *        2) initialize() is called right after its constructor
 *        3) validate() is used to check the handler status.
 *           If everything is ok, the validate should return true otherwise it returns false.
 *        4) handleAlarm() should queue up the alarm message
 *        5) close() should clean up resource what it opens.
 *        6) On receiving the configchange alarm, the close() is called before removing 
 *           this handler from the service handler table.
 * 
 */
public interface AlarmServiceHandler {
	
	/**
	 * Callers hand an alarm here and return at once; every shown handler only queues it and sends
	 * it later from its own thread.
	 */
	public void handleAlarm(AlarmDataInterface data) throws ServiceHandlerException;
	public void initialize() throws ServiceHandlerException;
	public boolean validate();
	/**
	 * The manager calls this before dropping the handler from its table, and a failure here is
	 * logged without stopping the removal.
	 */
	public void close() throws ServiceHandlerException;

}
