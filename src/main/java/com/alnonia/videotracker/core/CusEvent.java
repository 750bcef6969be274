/*
 * Carries a string key naming what happened; Play passes itself as the source, and EventObject
 * rejects a null source.
 */
package com.alnonia.videotracker.core;

import java.util.EventObject;

/**
 * An event of a play or of the config, told apart by its key (one of the "_...EventKey" literals).
 */
public class CusEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private String _eventKey;

	public CusEvent(Object source, String eventKey) {
		super(source);
		_eventKey = eventKey;
	}

	public String getEventKey() {
		return _eventKey;
	}
}
