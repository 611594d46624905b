/* Stand-in for the Sileria kit's android.ReflectiveAction, written from this app's callers. */
package com.sileria.android;

import android.view.View;

import java.lang.reflect.InvocationTargetException;

/** Click listener that calls the named public no-argument method on the target. */
public class ReflectiveAction implements View.OnClickListener {
	private final Object target;
	private final String methodName;

	public ReflectiveAction(Object target, String methodName) {
		this.target = target;
		this.methodName = methodName;
	}

	@Override
	public void onClick(View v) {
		try {
			target.getClass().getMethod(methodName).invoke(target);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot call " + methodName + "() on " + target.getClass().getName(), e);
		}
	}
}
