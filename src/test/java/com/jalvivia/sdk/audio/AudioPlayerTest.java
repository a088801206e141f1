/*
 * Checks decode711a against known samples, and checks that AudioPlayer writes two queued frames,
 * decoded, whole and in order. What was written is collected through Robolectric's
 * ShadowAudioTrack listener.
 */
package com.jalvivia.sdk.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ixdelor.standin.StandIn;
import com.jalvivia.sdk.FFmpegNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
	@Test
	public void decodesALawToLittleEndianPcm() {
		// The fifth byte lies past len 4, so it is ignored and 8 bytes come out.
		byte[] pcm = FFmpegNative.decode711a(new byte[] { (byte) 0xD5, 0x55, 0x2A, (byte) 0xAA, 0 }, 4);
		assertEquals(8, pcm.length);
		short[] samples = new short[4];
		for (int i = 0; i < 4; i++)
			samples[i] = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
		assertArrayEquals(new short[] { 8, -8, -32256, 32256 }, samples);
	}

	@Test
	public void playsEveryQueuedFrameWhole() throws Exception {
		final ByteArrayOutputStream written = new ByteArrayOutputStream();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
			// Locked because the listener runs on the player's thread while waitFor reads on the
			// test thread.
			synchronized (written) {
				written.write(data, 0, data.length);
			}
		});
		byte[] first = new byte[160];
		byte[] second = new byte[160];
		for (int i = 0; i < 160; i++) {
			first[i] = (byte) i;
			second[i] = (byte) (255 - i);
		}
		AudioPlayer player = new AudioPlayer();
		player.addAudioData(first);
		player.addAudioData(second);
		player.start();
		StandIn.waitFor(() -> {
			synchronized (written) {
				// 640 bytes is two 160-byte frames at two bytes a sample.
				return written.size() >= 640;
			}
		});
		// Stopping before the comparison means any extra write would show up as a length mismatch.
		player.stop();

		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		expected.write(FFmpegNative.decode711a(first, 160));
		expected.write(FFmpegNative.decode711a(second, 160));
		assertArrayEquals(expected.toByteArray(), written.toByteArray());
	}
}
