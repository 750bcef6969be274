/*
 * Starts the local backend once per JVM and publishes its base URL in the wxqd.server system
 * property, which Backend reads on every request and the app's server setting is pointed at.
 */
package net.ralrivia.wxqd.activity.host;

import backend.BackendServer;

import java.io.File;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the backend replacement (stubs/backend) once for the whole test run, on a free loopback port, and
 * points the app's one server setting at it before any test loads util.Constant.
 */
public class BackendListener extends RunListener {

	@Override
	public void testRunStarted(Description description) throws Exception {
		start();
	}

	public static synchronized String start() throws Exception {
		// The property doubles as the started flag. A second call, or a property already set,
		// starts nothing and returns the existing value, and synchronized keeps two callers from
		// starting two servers.
		if (System.getProperty("wxqd.server") == null) {
			// Port 0 lets the system choose a free port, and stubs/backend is resolved against the
			// working directory.
			BackendServer server = new BackendServer(new File("stubs/backend")).start(0);
			System.setProperty("wxqd.server", server.baseUrl());
		}
		return System.getProperty("wxqd.server");
	}
}
