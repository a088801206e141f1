/*
 * Sends an IR key as function 1 through the inherited executeCMD, so remoteMode decides between
 * the cloud and the gateway.
 */
package com.ixdelor.ismartandroid2.device;

/** An IR remote: its address is the IR box's, and a key is sent as the command's data. */
public class IRemoteBase extends SmartDevice {
	public static final int FUNC_SEND_KEY = 1;

	public IRemoteBase(int type, int ver, String addr, String gw) {
		super(type, ver, addr, gw);
	}

	public void sendIRKey(String key) {
		executeCMD(FUNC_SEND_KEY, key);
	}
}
