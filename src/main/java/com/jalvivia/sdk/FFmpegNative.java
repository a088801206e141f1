/*
 * Expands each A-law byte to a signed 16-bit sample by the G.711 rule: undo the alternate-bit
 * inversion, split out a 3-bit segment and a 4-bit step, rebuild the magnitude, and let a set top
 * bit mean positive.
 */
package com.jalvivia.sdk;

/** G.711 codec, in Java. */
public class FFmpegNative {
    /** Decodes len A-law bytes to 16-bit little-endian PCM, two bytes a sample. */
    public static byte[] decode711a(byte[] data, int len) {
        byte[] pcm = new byte[len * 2];
        for (int i = 0; i < len; i++) {
            int a = (data[i] ^ 0x55) & 0xff;
            int seg = (a & 0x70) >> 4;
            int sample = (a & 0x0f) << 4;
            // Segment 0 is linear. For example, 0xD5 gives a = 0x80, segment 0 and sample 8, and
            // since the sign bit is set the result is +8.
            if (seg == 0) {
                sample += 8;
            } else {
                sample = (sample + 0x108) << (seg - 1);
            }
            if ((a & 0x80) == 0) {
                sample = -sample;
            }
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        return pcm;
    }
}
