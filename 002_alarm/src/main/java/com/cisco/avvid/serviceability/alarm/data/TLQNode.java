package com.cisco.avvid.serviceability.alarm.data;

/**
 * This class represents a node of the linked list in a TwoLockQueue Object
 * 
 * 
 */
public final class TLQNode {
	/**
	 * Null for the sentinel node.
	 */
	Object value;

	/**
	 * Volatile, since the producer links a node under one lock and the consumer reads it under
	 * another; the value written before the link is then seen with it.
	 */
	volatile TLQNode next;

	public TLQNode(Object x, TLQNode n) {
		value = x;
		next = n;
	}

}
