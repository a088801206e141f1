/*
 * Runs HTTP requests on a thread pool and hands each result to an AsyncHttpResponseHandler on the
 * main thread. Lock queries are GETs to the cloud, and device commands are POSTed as JSON to the
 * cloud or the gateway. Base URLs are read from system properties on every call, so changing a
 * property affects the next request.
 */
package com.ixdelor.ismartandroid2.remoteControlService;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the cloud (system property ismart.server) and to the home gateway on the LAN
 * (ismart.gateway); both default to this machine.
 */
public class RemoteDeviceControlService {
	private static final String DEFAULT_URL = "http://localhost:8089";
	private static RemoteDeviceControlService instance;
	/**
	 * A cached pool runs requests in parallel, so replies can arrive in a different order from the
	 * calls.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static synchronized RemoteDeviceControlService getinstance() {
		if (instance == null)
			instance = new RemoteDeviceControlService();
		return instance;
	}

	public void getSmartLockUserId(String addr, AsyncHttpResponseHandler handler) {
		// The address is form-encoded in UTF-8; for example, "a b:c" becomes "a+b%3Ac".
		request(server() + "/lock/userid?addr="
				+ URLEncoder.encode(addr, StandardCharsets.UTF_8), null, handler);
	}

	public void queryLockIdConfigForLock(String addr, AsyncHttpResponseHandler handler) {
		request(server() + "/lock/users?addr="
				+ URLEncoder.encode(addr, StandardCharsets.UTF_8), null, handler);
	}

	/** Posts a device command to the cloud in remote mode, else to the gateway. */
	public void controlDevice(JSONObject cmd, boolean remote, AsyncHttpResponseHandler handler) {
		String base = remote ? server() : System.getProperty("ismart.gateway", DEFAULT_URL);
		request(base + "/control", cmd.toJSONString(), handler);
	}

	private static String server() {
		return System.getProperty("ismart.server", DEFAULT_URL);
	}

	private void request(final String url, final String body, final AsyncHttpResponseHandler handler) {
		// Posting through the main looper puts every handler call on the main thread, whatever
		// thread called request.
		final Handler main = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Without a body the connection stays a GET; setDoOutput turns it into a POST.
					if (body != null) {
						conn.setDoOutput(true);
						try (OutputStream out = conn.getOutputStream()) {
							out.write(body.getBytes(StandardCharsets.UTF_8));
						}
					}
					final int code = conn.getResponseCode();
					final String content;
					// For an HTTP error status getInputStream throws, so such replies reach
					// onFailure instead of onSuccess.
					try (InputStream in = conn.getInputStream()) {
						content = new String(in.readAllBytes(), StandardCharsets.UTF_8);
					}
					main.post(new Runnable() {
						@Override
						public void run() {
							handler.onSuccess(code, content);
						}
					});
				} catch (final IOException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							handler.onFailure(e, e.getMessage());
						}
					});
				}
			}
		});
	}
}
