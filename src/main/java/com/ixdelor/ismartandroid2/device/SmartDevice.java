/*
 * Builds a JSON command from the device's identity and sends it through
 * RemoteDeviceControlService, then turns the reply into a Status for the listener. Subclasses
 * change the command by overriding command() and the reply type by overriding toStatus(); send()
 * uses both.
 */
package com.ixdelor.ismartandroid2.device;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteDeviceControlService;
import com.ixdelor.ismartandroid2.response.Status;

/**
 * A device behind a gateway. Commands go to the gateway, or to the cloud in remote mode; the
 * answer reaches the listener on the main thread.
 */
public class SmartDevice {
	protected final int type;
	protected final int ver;
	protected final String addr;
	protected final String gw;
	protected boolean remoteMode;
	/**
	 * Read when the reply arrives, not when the command is sent, so a listener set afterwards
	 * still gets it; while it is null, replies are dropped.
	 */
	private DeviceListener<Status> listener;

	public SmartDevice(int type, int ver, String addr, String gw) {
		this.type = type;
		this.ver = ver;
		this.addr = addr;
		this.gw = gw;
	}

	public void setRemoteMode(boolean remoteMode) {
		this.remoteMode = remoteMode;
	}

	@SuppressWarnings("unchecked")
	public void setListener(DeviceListener<? extends Status> listener) {
		this.listener = (DeviceListener<Status>) listener;
	}

	public void executeCMD(int func, String data) {
		// Goes to the cloud or the gateway according to remoteMode as it stands at call time.
		send(command(func, data), remoteMode);
	}

	protected JSONObject command(int func, String data) {
		JSONObject cmd = new JSONObject();
		cmd.put("gw", gw);
		cmd.put("addr", addr);
		cmd.put("type", type);
		cmd.put("ver", ver);
		cmd.put("func", func);
		cmd.put("data", data);
		return cmd;
	}

	protected Status toStatus(JSONObject answer) {
		return new Status(answer);
	}

	protected void send(final JSONObject cmd, boolean remote) {
		RemoteDeviceControlService.getinstance().controlDevice(cmd, remote, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				JSONObject answer = JSONObject.parseObject(content);
				if (listener == null)
					return;
				// A reply whose result is false or absent goes to onFail, with the parsed reply.
				if (answer.getBooleanValue("result"))
					listener.onSuccess(toStatus(answer));
				else
					listener.onFail(toStatus(answer));
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// A transport failure brings no reply, so the Status is built from the command
				// that was sent; addr, type, ver and func then echo the request.
				if (listener != null)
					listener.onFail(toStatus(cmd));
			}
		});
	}
}
