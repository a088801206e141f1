/*
 * Lets VoiceControl read the app's scenes and each scene's actions by zero-based index, the
 * devices of a room, and the gateway MAC through which each device is reached.
 */
package com.ixdelor.sdk.voicecontrol;

import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.SceneInfo;
import com.ixdelor.sdk.scene.ActionData;

import java.util.List;

/** The app's scenes and devices, handed to VoiceControl. */
public interface VoiceControlAdapter {
	int getSceneCount();

	SceneInfo getSceneInfo(int i);

	int getActionCount(SceneInfo scene);

	ActionData getActionData(SceneInfo scene, int i);

	List<Device> getDevices(int roomId);

	String getGatewayMac(Device device);
}
