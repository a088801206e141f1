/*
 * Tests LinkWiFiConfigApi's smart config and AP config without hardware. A loopback UDP socket
 * receives what is sent, and the sound path is read from SinVoicePlayer log lines of the form
 * "play <text>". The api is one shared instance, so each test stops what it starts, because a
 * second start while running is refused.
 */
package com.rallaria.wificonfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.standin.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LinkWiFiConfigApiTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final LinkWiFiConfigApi api = LinkWiFiConfigApi.getInstance();

	private static String receive(DatagramSocket socket) throws Exception {
		DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
		socket.receive(packet);
		return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
	}

	private static List<String> played() {
		List<String> texts = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SinVoicePlayer"))
			texts.add(item.msg.substring("play ".length()));
		return texts;
	}

	@Test
	public void smartConfigSendsTheNetworkByMulticastAndSound() throws Exception {
		String ssid = "Upstairs-Network-5G";
		try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			// The timeout makes a missing datagram fail the test rather than hang it.
			socket.setSoTimeout(5000);
			// This port setting sends HisiLibApi's datagrams to this socket. The first line is the
			// SSID, and the second, the password part, is JSON holding wifi_pwd and dev_pwd.
			System.setProperty("hisilink.port", String.valueOf(socket.getLocalPort()));
			assertEquals(0, api.startSmartConfig(context, ssid, "secret123", "1234"));
			String[] datagram = receive(socket).split("\n");
			assertEquals(ssid, datagram[0]);
			JSONObject pwd = JSONObject.parseObject(datagram[1]);
			assertEquals("secret123", pwd.getString("wifi_pwd"));
			assertEquals("1234", pwd.getString("dev_pwd"));

			StandIn.waitFor(() -> played().size() >= 3);
			api.stopSmartConfig();
			List<String> played = played();
			assertEquals('0', played.get(0).charAt(0));
			assertEquals('2', played.get(0).charAt(1));
			assertEquals('1', played.get(1).charAt(0));
			assertEquals(played.get(0), played.get(2));
			String ssidBase64 = Base64.encodeToString(ssid.getBytes(), Base64.NO_WRAP);
			// The first text with the second's leading character dropped must end in the Base64
			// SSID, then the Wi-Fi password, then the device password.
			assertTrue((played.get(0) + played.get(1).substring(1)).endsWith(ssidBase64 + "secret1231234"));

			// A new start after stop must succeed, so stop has to clear the running state.
			assertEquals(0, api.startSmartConfig(context, "Home", "pw", "1"));
			api.stopSmartConfig();
		}
	}

	@Test
	public void secondStartWhileRunningIsRefused() {
		assertEquals(0, api.startSmartConfig(context, "Home", "pw", "1"));
		assertEquals(-1, api.startSmartConfig(context, "Home", "pw", "1"));
		api.stopSmartConfig();
	}

	@Test
	public void apConfigBroadcastsTheNetworkToPort20000() throws Exception {
		// Binds the fixed port 20000 on loopback, so the test fails if that port is already taken.
		try (DatagramSocket socket = new DatagramSocket(20000, InetAddress.getLoopbackAddress())) {
			socket.setSoTimeout(5000);
			api.startAPConfig(context, "Home", "secret123", "1234", "127.0.0.1");
			JSONObject first = JSONObject.parseObject(receive(socket));
			JSONObject second = JSONObject.parseObject(receive(socket));
			api.stopAPConfig();
			assertEquals("Home", first.getString("wlan_ssid"));
			assertEquals("secret123", first.getString("wifi_pwd"));
			assertEquals("1234", first.getString("dev_pwd"));
			// Two equal datagrams show that the same network info is sent repeatedly.
			assertEquals(first, second);
		}
	}
}
