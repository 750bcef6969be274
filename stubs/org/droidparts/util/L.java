// Stand-in for the droidparts logger (not served as a jar): the log level the app runs with, an
// android.util.Log level; the system property "wxqd.loglevel" sets it (default VERBOSE).
package org.droidparts.util;

import android.util.Log;

public class L {
	public static int getLogLevel() {
		return Integer.getInteger("wxqd.loglevel", Log.VERBOSE);
	}
}
