/*
 * Plays through one streaming AudioTrack set to 8000 Hz mono 16-bit PCM, using the minimum buffer
 * size. addAudioData can be called from any thread because the Vector locks each call. start hands
 * this object to a new AudioPlayThread. The playing flag, the queue and the track are left
 * package-private for that thread.
 */
package com.jalvivia.sdk.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.List;
import java.util.Vector;

/** Plays queued G.711 A-law frames (8000 Hz mono) on an AudioPlayThread. */
public class AudioPlayer {
    final AudioTrack audioTrack;
    volatile boolean isPlaying;
    final List<byte[]> audioQueue = new Vector<>();
    private AudioPlayThread thread;

    public AudioPlayer() {
        int size = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
    }

    public void start() {
        isPlaying = true;
        thread = new AudioPlayThread(this);
        thread.start();
    }

    /**
     * The flag is cleared before join, and join waits for the thread to end, so the thread is gone
     * before audioTrack.stop. Called before start, this method only stops the track.
     */
    public void stop() throws InterruptedException {
        isPlaying = false;
        if (thread != null) {
            thread.join();
            thread = null;
        }
        audioTrack.stop();
    }

    public void addAudioData(byte[] frame) {
        audioQueue.add(frame);
    }
}
