/* Stand-in for the Sileria kit's util.ParseException, written from this app's callers. */
package com.sileria.util;

public class ParseException extends Exception {
	public ParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
