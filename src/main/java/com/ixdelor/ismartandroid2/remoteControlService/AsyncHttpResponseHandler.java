/*
 * RemoteDeviceControlService calls onSuccess with the status code and body, or onFailure with the
 * IOException and its message.
 */
package com.ixdelor.ismartandroid2.remoteControlService;

/** Receives the answer of a request on the main thread. */
public abstract class AsyncHttpResponseHandler {
	public abstract void onSuccess(int statusCode, String content);

	public abstract void onFailure(Throwable error, String content);
}
