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

	TLQNode next;

	public TLQNode(Object x, TLQNode n) {
		value = x;
		next = n;
	}

}
