/*
 * Adds open and password commands on top of SmartLock's command format, and wraps every answer or
 * failure in a SmartBuleLockResponse.
 */
package com.ixdelor.ismartandroid2.device;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.response.SmartBuleLockResponse;
import com.ixdelor.ismartandroid2.response.Status;

/** The Bluetooth lock: it is reached through the cloud only. */
public class SmartBuleLock extends SmartLock {
	public static final int FUNC_REMOTE_OPEN = 1;
	public static final int FUNC_ADD_PWD = 2;
	public static final int FUNC_DELETE_PWD = 3;

	public SmartBuleLock(int type, int ver, String addr, String gw) {
		super(type, ver, addr, gw);
	}

	public void remoteOpen() {
		// Passes true to send, so the device's remoteMode setting is ignored for these commands.
		send(command(FUNC_REMOTE_OPEN, ""), true);
	}

	/** A temporary password for the user, valid from start to end (ms since the epoch). */
	public void addPwd(String userId, String pwd, long start, long end) {
		JSONObject data = new JSONObject();
		data.put("pwd", pwd);
		data.put("start", start);
		data.put("end", end);
		// The password details travel as JSON text nested inside the data field, not as separate
		// keys of the command.
		JSONObject cmd = command(FUNC_ADD_PWD, data.toJSONString());
		// Replaces the int userId that SmartLock.command put there with the target user's id as
		// text: after setUserId(5), addPwd("9", ...) sends userId "9".
		cmd.put("userId", userId);
		send(cmd, true);
	}

	public void deletePwd(String userId) {
		JSONObject cmd = command(FUNC_DELETE_PWD, "");
		cmd.put("userId", userId);
		send(cmd, true);
	}

	@Override
	protected Status toStatus(JSONObject answer) {
		return new SmartBuleLockResponse(answer);
	}
}
