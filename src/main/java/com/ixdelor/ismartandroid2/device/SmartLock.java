/*
 * Adds the lock credentials to every command SmartDevice builds, so each send through executeCMD
 * or a subclass carries them.
 */
package com.ixdelor.ismartandroid2.device;

import com.alibaba.fastjson.JSONObject;

/** A lock: its commands carry the user id, and the password once one is set. */
public class SmartLock extends SmartDevice {
	/**
	 * Sent as 0 until setUserId is called.
	 */
	private int userId;
	private String password;

	public SmartLock(int type, int ver, String addr, String gw) {
		super(type, ver, addr, gw);
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getUserId() {
		return userId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	protected JSONObject command(int func, String data) {
		JSONObject cmd = super.command(func, data);
		cmd.put("userId", userId);
		// The pwd key is left out while no password is set, and again after setPassword(null).
		if (password != null)
			cmd.put("pwd", password);
		return cmd;
	}
}
