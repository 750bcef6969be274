/*
 * Delivers events synchronously on the caller's thread. The copy-on-write list lets listeners be
 * added during a delivery, and an exception thrown by one listener stops delivery to the rest.
 */
package com.alnonia.videotracker.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each event to every listener added, in the order they were added.
 */
public class EventListenerManager {
	private List<CusEventListener> _listeners = new CopyOnWriteArrayList<CusEventListener>();

	public void addCusListener(CusEventListener listener) {
		_listeners.add(listener);
	}

	public void notifies(CusEvent e) {
		for (CusEventListener listener : _listeners) {
			listener.fireCusEvent(e);
		}
	}
}
