/*
 * Callback that EventListenerManager.notifies calls on the notifying thread.
 */
package com.alnonia.videotracker.core;

import java.util.EventListener;

public interface CusEventListener extends EventListener {
	void fireCusEvent(CusEvent e);
}
