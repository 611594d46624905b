/* Stand-in for the Sileria kit's util.Cache, written from this app's callers. */
package com.sileria.util;

public interface Cache<K, V> {
	V get(K key);

	void put(K key, V value);
}
