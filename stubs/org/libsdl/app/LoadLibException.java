// Stand-in for the SDL-based stream player (org.libsdl.app; not served, a native engine): the player
// could not be started.
package org.libsdl.app;

public class LoadLibException extends Exception {
	public LoadLibException(String message) {
		super(message);
	}
}
