/* Stand-in for the Sileria kit's util.Log, written from this app's callers. */
package com.sileria.util;

/** Tracing output; the app only installs its implementation with setLogger. */
public abstract class Log {
	private static Log logger;

	public static void setLogger(Log l) {
		logger = l;
	}

	public abstract void write(String tag, String msg);
}
