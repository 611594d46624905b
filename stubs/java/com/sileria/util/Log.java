/* Stand-in for the Sileria kit's util.Log, written from this app's callers. */
package com.sileria.util;

/** Tracing output; the app only installs its implementation with setLogger. */
public abstract class Log {
	public static void setLogger(Log l) {
	}
}
