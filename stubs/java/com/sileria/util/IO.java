/* Stand-in for the Sileria kit's util.IO, written from this app's callers. */
package com.sileria.util;

import java.util.Locale;

public final class IO {
	private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

	private IO() {}

	/** Human-readable size, e.g. 26214400 gives "25.0 MB". */
	public static String formatByteUnit(long bytes) {
		double v = bytes;
		int i = 0;
		while (v >= 1024 && i < UNITS.length - 1) {
			v /= 1024;
			i++;
		}
		return i == 0 ? bytes + " B" : String.format(Locale.US, "%.1f %s", v, UNITS[i]);
	}
}
