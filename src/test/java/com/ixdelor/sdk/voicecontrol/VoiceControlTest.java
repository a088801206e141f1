/*
 * Tests VoiceControl end to end. The adapter gives five devices in two rooms, four scenes with
 * their actions, and one gateway. The runner is built with 1, and the test expects only room 1's
 * devices to respond. run clears the results, requires the sentence to be accepted, and waits
 * until nothing is running and a result has arrived. The English alias table is reset in setUp
 * because SceneSetting is static and outlives a single test.
 */
package com.ixdelor.sdk.voicecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.SceneInfo;
import com.ixdelor.sdk.scene.ActionData;
import com.ixdelor.standin.CloudGatewayServer;
import com.ixdelor.standin.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceControlTest {
	private CloudGatewayServer gateway;
	private final List<VoiceControlResult> results = new ArrayList<>();
	private VoiceControl voice;

	private static Device device(String name, int room, String addr) {
		Device device = new Device(name, 1, 1, addr);
		device.setRoomId(room);
		return device;
	}

	private static SceneInfo scene(int id, String name) {
		SceneInfo scene = new SceneInfo();
		scene.setId(id);
		scene.setName(name);
		return scene;
	}

	private static ActionData switchOn(String mac) {
		ActionData action = new ActionData();
		action.setGatewayMac("GW:01");
		action.setDeviceMac(mac);
		action.setDeviceType(1);
		action.setDeviceVer(1);
		action.setFunc(DeviceSelecter.FUNC_ON);
		action.setData("");
		return action;
	}

	@Before
	public void setUp() throws Exception {
		gateway = StandIn.start();
		// LAMP:01 and LAMP:02 share a name but sit in rooms 1 and 2. The lamps whose names hold 20
		// and 25 are the targets of the numeral test.
		final List<Device> devices = Arrays.asList(device("\u53f0\u706f", 1, "LAMP:01"), device("light", 1, "LIGHT:01"),
				device("20\u53f7\u706f", 1, "LAMP:20"), device("25\u53f7\u706f", 1, "LAMP:25"),
				device("\u53f0\u706f", 2, "LAMP:02"));
		// "party" and "party end" share a prefix, and "sleep" has no actions.
		final List<SceneInfo> scenes = Arrays.asList(scene(11, "Home"), scene(12, "party"), scene(13, "party end"),
				scene(14, "sleep"));
		// The action lists follow the order of the scenes, one list per scene.
		final List<List<ActionData>> actions = Arrays.asList(Arrays.asList(switchOn("HALL:01")),
				Arrays.asList(switchOn("FAN:01")), Arrays.asList(switchOn("FAN:02")), Collections.<ActionData>emptyList());
		SceneSetting.getScenes(VoiceControl.LAN_EN).clear();
		SceneSetting.getScenes(VoiceControl.LAN_EN).put("home", new ArrayList<>(Arrays.asList("back home")));
		voice = new VoiceControl(1);
		voice.setListener(results::add);
		voice.setAdapter(new VoiceControlAdapter() {
			@Override
			public int getSceneCount() {
				return scenes.size();
			}

			@Override
			public SceneInfo getSceneInfo(int i) {
				return scenes.get(i);
			}

			@Override
			public int getActionCount(SceneInfo scene) {
				// indexOf finds the scene by its position in the list. A scene not in the list
				// gives -1, and get then throws.
				return actions.get(scenes.indexOf(scene)).size();
			}

			@Override
			public ActionData getActionData(SceneInfo scene, int i) {
				return actions.get(scenes.indexOf(scene)).get(i);
			}

			@Override
			public List<Device> getDevices(int roomId) {
				List<Device> inRoom = new ArrayList<>();
				for (Device device : devices)
					if (device.getRoomId() == roomId)
						inRoom.add(device);
				return inRoom;
			}

			@Override
			public String getGatewayMac(Device device) {
				return "GW:01";
			}
		});
	}

	@After
	public void tearDown() {
		gateway.stop();
	}

	private void run(String msg, int lan) throws Exception {
		results.clear();
		assertTrue(voice.matchAndExec(msg, lan));
		// Requiring a result as well as idleness keeps the wait from ending before the first
		// command's reply arrives.
		StandIn.waitFor(() -> !voice.isRunning() && !results.isEmpty());
	}

	@Test
	public void sentencesSwitchDevicesAndRunScenes() throws Exception {
		// Only room 1's LAMP:01 switches on, and LAMP:02 of room 2 receives nothing.
		run("\u6253\u5f00\u53f0\u706f", VoiceControl.LAN_CN);
		assertEquals(1, results.size());
		assertEquals(0, results.get(0).getState());
		assertEquals("LAMP:01", results.get(0).getAddr());
		assertEquals(DeviceSelecter.FUNC_ON, gateway.getDeviceState("LAMP:01").getIntValue("func"));
		assertNull(gateway.getDeviceState("LAMP:02"));

		// "light" is cut out of "please turn off the light", which leaves "turn off" in the rest,
		// so FUNC_OFF is sent to LIGHT:01.
		run("Please turn off the light", VoiceControl.LAN_EN);
		assertEquals(DeviceSelecter.FUNC_OFF, results.get(0).getFunc());
		assertEquals(DeviceSelecter.FUNC_OFF, gateway.getDeviceState("LIGHT:01").getIntValue("func"));

		// No device is named in this message, so scene 12 runs and its one action switches FAN:01
		// on.
		run("start the party", VoiceControl.LAN_EN);
		assertEquals("FAN:01", results.get(0).getAddr());
		assertEquals(DeviceSelecter.FUNC_ON, gateway.getDeviceState("FAN:01").getIntValue("func"));

		run("I am back home", VoiceControl.LAN_EN);
		assertEquals(DeviceSelecter.FUNC_ON, gateway.getDeviceState("HALL:01").getIntValue("func"));

		// A sentence that names no device and no scene is rejected.
		assertFalse(voice.matchAndExec("what a nice day"));
	}

	@Test
	public void sceneRulesAndChineseNumerals() throws Exception {
		// Scene 14 has no actions. Its single result has state 5 and carries the scene id 14 in
		// func.
		run("time to sleep", VoiceControl.LAN_EN);
		assertEquals(5, results.get(0).getState());
		assertEquals(14, results.get(0).getFunc());

		// The message contains both "party" and "party end", but only scene 13's FAN:02 runs and
		// FAN:01 stays untouched, so the longer name wins.
		run("the party end is near", VoiceControl.LAN_EN);
		assertEquals(1, results.size());
		assertEquals("FAN:02", results.get(0).getAddr());
		assertNull(gateway.getDeviceState("FAN:01"));

		// Neither message has an ASCII digit, yet each must select the lamp whose name holds 20 or
		// 25.
		run("\u6253\u5f00\u4e8c\u5341\u53f7\u706f", VoiceControl.LAN_CN);
		assertEquals("LAMP:20", results.get(0).getAddr());
		run("\u6253\u5f00\u4e8c\u5341\u4e94\u53f7\u706f", VoiceControl.LAN_CN);
		assertEquals("LAMP:25", results.get(0).getAddr());
	}
}
