/*
 * Receives one VoiceControlResult per finished command, for example per device reply in
 * DeviceSelecter.
 */
package com.ixdelor.sdk.voicecontrol;

public interface VoiceControlListener {
	void onCommandFinish(VoiceControlResult result);
}
