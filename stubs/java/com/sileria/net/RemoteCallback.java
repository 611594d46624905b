/* Stand-in for the Sileria kit's net.RemoteCallback, written from this app's callers. */
package com.sileria.net;

public interface RemoteCallback<T> {
	void onSuccess(T result);

	void onFailure(RemoteException e);
}
