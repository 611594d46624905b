/* Stand-in for the Sileria kit's android.ReflectiveObject, written from this app's callers. */
package com.sileria.android;

/** Creates an instance of the named class on the first get() and returns that one afterwards. */
public class ReflectiveObject<T> {
	private final String className;
	private T instance;

	public ReflectiveObject(String className) {
		this.className = className;
	}

	@SuppressWarnings("unchecked")
	public synchronized T get() {
		if (instance == null) {
			try {
				instance = (T) Class.forName(className).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot create " + className, e);
			}
		}
		return instance;
	}
}
