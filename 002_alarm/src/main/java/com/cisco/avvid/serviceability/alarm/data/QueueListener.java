package com.cisco.avvid.serviceability.alarm.data;

/**
 * This is an interface used to listen for changes in the size of a TwoLockQueue
 * object.
 * 
 */

public interface QueueListener {
	/**
	 * Called on the putting thread after each put, outside the queue lock.
	 */
	public void notifyUser();
}
