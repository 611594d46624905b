/* Stand-in for the Sileria kit's util.ParserFactory, written from this app's callers. */
package com.sileria.util;

public interface ParserFactory {
	<T, V> DataParser<T, V> getDataParser(Class<?> cls);
}
