/*
 * Matches a message against the names of the current room's devices and sends an on or off command
 * to each device it names. Room, language, message, adapter and listener are set first, then
 * selectDevice runs. The language picks a row of the word tables, so it must be 0 or 1. Each
 * matched device gets its own SmartDevice, and that device calls back into this object. An atomic
 * counter tracks commands that have not yet answered, so isRunning stays true until every
 * onSuccess or onFail has come in. Each answer is passed to the listener as a VoiceControlResult.
 */
package com.ixdelor.sdk.voicecontrol;

import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.device.DeviceListener;
import com.ixdelor.ismartandroid2.device.SmartDevice;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/** Switches the devices of the current room that a message names on or off. */
public class DeviceSelecter implements DeviceListener<Status> {
	public static final int FUNC_OFF = 0;
	public static final int FUNC_ON = 1;
	private static final String TAG = "DeviceSelecter";
	/** On and off words, indexed by VoiceControl.LAN_CN and LAN_EN. */
	private static final String[][] ON_WORDS = { { "\u5f00" }, { "turn on", "switch on" } };
	private static final String[][] OFF_WORDS = { { "\u5173" }, { "turn off", "switch off" } };

	private int mCurrentRoom;
	private int mLan;
	private String mMsg;
	private VoiceControlAdapter mAdapter;
	private VoiceControlListener mListener;
	/**
	 * Counts commands sent but not yet answered. It is raised before executeCMD, so even a reply
	 * that comes back at once finds the count already raised, and isRunning never reports idle
	 * while a command is out.
	 */
	private final AtomicInteger mOutstanding = new AtomicInteger();

	public void setCurrentRoom(int currentRoom) {
		mCurrentRoom = currentRoom;
	}

	public void setLan(int lan) {
		mLan = lan;
	}

	public void setMsg(String msg) {
		mMsg = msg;
	}

	public void setAdapter(VoiceControlAdapter adapter) {
		mAdapter = adapter;
	}

	public void setListener(VoiceControlListener listener) {
		mListener = listener;
	}

	/** @return true when the message names a device of the current room with an on or off word */
	public boolean selectDevice() {
		// Locale.ROOT lower-casing makes the match ignore case without depending on the device's
		// locale.
		String msg = mMsg.toLowerCase(Locale.ROOT);
		boolean matched = false;
		// Every device whose name occurs in the message is handled, so one message can switch
		// several devices. If no device in the room matches, nothing is sent and the method
		// returns false.
		for (Device device : mAdapter.getDevices(mCurrentRoom)) {
			String name = device.getName().toLowerCase(Locale.ROOT);
			if (!msg.contains(name))
				continue;
			// The name is cut out before the word check, so only the rest of the message counts.
			// For example, "turn on the light" with device "light" leaves "turn on the  ", which
			// contains "turn on" and gives FUNC_ON.
			String rest = msg.replace(name, " ");
			int func;
			// Off words are tested first, so a message that holds both an off word and an on word
			// switches the device off.
			if (containsAny(rest, OFF_WORDS[mLan]))
				func = FUNC_OFF;
			else if (containsAny(rest, ON_WORDS[mLan]))
				func = FUNC_ON;
			else
				continue;
			GLog.i(TAG, "device " + device.getName() + " func " + func);
			matched = true;
			SmartDevice smartDevice = DeviceFactory.buildDevice(device, mAdapter.getGatewayMac(device));
			smartDevice.setListener(this);
			mOutstanding.incrementAndGet();
			smartDevice.executeCMD(func, "");
		}
		return matched;
	}

	private static boolean containsAny(String msg, String[] words) {
		for (String word : words)
			if (msg.contains(word))
				return true;
		return false;
	}

	public boolean isRunning() {
		return mOutstanding.get() > 0;
	}

	@Override
	public void onSuccess(Status status) {
		finish(0, status);
	}

	@Override
	public void onFail(Status status) {
		finish(1, status);
	}

	/**
	 * State 0 is success and 1 is failure. The count drops before the listener runs, so a listener
	 * that checks isRunning already sees this command as finished. With no listener set, replies
	 * still lower the count.
	 */
	private void finish(int state, Status status) {
		mOutstanding.decrementAndGet();
		if (mListener != null)
			mListener.onCommandFinish(new VoiceControlResult(state, status.getFunc(), status.getAddr(),
					status.getDeviceType(), status.getVer()));
	}
}
