/* Stand-in for the Sileria kit's android.Logger, written from this app's callers. */
package com.sileria.android;

import com.sileria.util.Log;

/** The kit's tracing output that the app installs. */
public class Logger extends Log {
}
