package com.cisco.avvid.serviceability.alarm.data;

import java.util.Enumeration;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class is meant to act as a queue.
 * 
 *  
 */
public class TwoLockQueue {

	private TLQNode head;

	private TLQNode last;

	private Object lastLock;

	private Vector listeners = null;

	// Needed to keep track of the number of Alarms in the queue; put and take change it under
	// different locks, so the count itself is atomic.
	private final AtomicInteger queueSize = new AtomicInteger();

	public TwoLockQueue() {
		// A dummy sentinel node lets put and take work without touching the same node. head always
		// points at an already consumed or dummy node.
		head = last = new TLQNode(null, null);
		lastLock = new Object();
		listeners = new Vector();
	}

	/**
	 * Enqueues an Object
	 * 
	 * @param x :
	 *            Object to be inserted in to the TwoLockQueue
	 */
	public void put(Object x) {

		TLQNode node = new TLQNode(x, null);

		// Producers lock lastLock while take locks this, so a put and a take can run at the same
		// time.
		synchronized (lastLock) {
			last.next = node;
			last = node;
			queueSize.incrementAndGet();
		}// end sync
		// Listeners run on the caller's thread after the node is linked.
		notifyListeners();
	}// end put

	public void notifyListeners() {
		QueueListener q;
		Enumeration e = listeners.elements();
		while (e.hasMoreElements()) {
			q = (QueueListener) e.nextElement();
			q.notifyUser();
		}
	}

	/**
	 * Dequeues an Object
	 * 
	 * @return :The object dequeued, or null if the queue is empty
	 */
	public synchronized Object take() {
		Object x = null;
		TLQNode first = head.next;
		if (first != null) {
			x = first.value;
			// The dequeued node becomes the new sentinel.
			head = first;
			queueSize.decrementAndGet();
		}
		return x;
	}// end take

	/**
	 * adds the given listener to the vector of listeners.
	 * 
	 * @param l
	 *            QueueListener to be added
	 */
	public synchronized void addListener(QueueListener l) {
		listeners.addElement(l);
	}// end addListener

	/**
	 * Removes the given listener from the vector of listeners.
	 * 
	 * @param l
	 *            QueueListener to be removed
	 */

	public synchronized void removeListener(QueueListener l) {
		listeners.removeElement(l);
	}// end removeListener

	/**
	 * Gets the number of items in the queue.
	 */

	public synchronized int getSize() {
		return queueSize.get();
	}// end getSize

}// end TwoLockQueue
