/* Stand-in for the Sileria kit's util.Cancellable, written from this app's callers. */
package com.sileria.util;

public interface Cancellable {
}
