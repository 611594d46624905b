/* Stand-in for the Sileria kit's net.RemoteException, written from this app's callers. */
package com.sileria.net;

public class RemoteException extends Exception {
	public RemoteException(Throwable cause) {
		super(cause);
	}
}
