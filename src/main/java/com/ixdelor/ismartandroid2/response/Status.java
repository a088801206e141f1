/*
 * Copies four fields out of the reply JSON at construction and never changes them; result is read
 * by the device, not stored here.
 */
package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSONObject;

/** A device's answer to a command: {result, addr, type, ver, func}; the device passes it to onSuccess or onFail by result. */
public class Status {
	private final String addr;
	private final int deviceType;
	private final int ver;
	private final int func;

	public Status(JSONObject answer) {
		addr = answer.getString("addr");
		// A missing key reads as 0; for example, a reply without ver gives getVer() 0.
		deviceType = answer.getIntValue("type");
		ver = answer.getIntValue("ver");
		func = answer.getIntValue("func");
	}

	public String getAddr() {
		return addr;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public int getVer() {
		return ver;
	}

	public int getFunc() {
		return func;
	}
}
