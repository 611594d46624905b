/* Stand-in for the Sileria kit's android.Logger, written from this app's callers. */
package com.sileria.android;

import com.sileria.util.Log;

/** Writes the kit's tracing through android.util.Log. */
public class Logger extends Log {
	@Override
	public void write(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
