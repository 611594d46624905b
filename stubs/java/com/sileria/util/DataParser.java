/* Stand-in for the Sileria kit's util.DataParser, written from this app's callers. */
package com.sileria.util;

public interface DataParser<T, V> {
	T parse(V data) throws ParseException;
}
