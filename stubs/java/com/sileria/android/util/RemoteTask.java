/* Stand-in for the Sileria kit's android.util.RemoteTask, written from this app's callers. */
package com.sileria.android.util;

import android.os.Handler;
import android.os.Looper;

import com.sileria.net.RemoteCallback;
import com.sileria.net.RemoteException;
import com.sileria.net.StringRequest;
import com.sileria.util.Cancellable;

/** Runs a request on a background thread and reports back on the main thread. */
public class RemoteTask<T> implements Cancellable {
	private final RemoteCallback<T> callback;

	public RemoteTask(RemoteCallback<T> callback) {
		this.callback = callback;
	}

	public Cancellable execute(final StringRequest<T> request) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				T result = null;
				Exception error = null;
				try {
					result = request.fetch();
				} catch (Exception e) {
					error = e;
				}
				final T r = result;
				final Exception err = error;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (err == null)
							callback.onSuccess(r);
						else
							callback.onFailure(new RemoteException(err));
					}
				});
			}
		}, "RemoteTask").start();
		return this;
	}
}
