/*
 * Keeps one static, mutable alias map per language. getScenes returns the live map, so any edit is
 * seen by every user, and a lan other than 0 or 1 throws.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Scene aliases, one map per language (VoiceControl.LAN_CN, LAN_EN): lower-case scene name to aliases. */
public class SceneSetting {
	@SuppressWarnings("unchecked")
	private static final Map<String, List<String>>[] SCENES = new Map[] { new HashMap<>(), new HashMap<>() };

	public static Map<String, List<String>> getScenes(int lan) {
		return SCENES[lan];
	}
}
