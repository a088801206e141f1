/*
 * Carries the outcome of one command. State, function, device address, type and version are fixed
 * when the object is built; road alone can change afterwards.
 */
package com.ixdelor.sdk.voicecontrol;

/** The result of one command: state 0 success, 1 failure (see VoiceControl for the others). */
public class VoiceControlResult {
	private final int state;
	private final int func;
	private final String addr;
	private final int type;
	private final int ver;
	/**
	 * The only mutable field. The constructor does not set it, so it stays 0 until setRoad is
	 * called.
	 */
	private int road;

	public VoiceControlResult(int state, int func, String addr, int type, int ver) {
		this.state = state;
		this.func = func;
		this.addr = addr;
		this.type = type;
		this.ver = ver;
	}

	public int getState() {
		return state;
	}

	public int getFunc() {
		return func;
	}

	public String getAddr() {
		return addr;
	}

	public int getType() {
		return type;
	}

	public int getVer() {
		return ver;
	}

	public int getRoad() {
		return road;
	}

	public void setRoad(int road) {
		this.road = road;
	}
}
