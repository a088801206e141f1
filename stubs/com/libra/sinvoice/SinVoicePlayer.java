/*
 * Each character's low seven bits pick a 20 ms sine tone at 1000 + 25 × code Hz, so 'A' (65)
 * sounds at 2625 Hz. onSinToken receives the raw character codes, and init ignores its Context.
 */
package com.libra.sinvoice;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

/**
 * Stand-in for the SinVoice native library: play() sounds each character of the text as one tone
 * on an AudioTrack of its own thread, waits the mute interval, then calls onSinVoicePlayEnd.
 */
public class SinVoicePlayer {
    public interface Listener {
        void onSinVoicePlayStart();

        void onSinVoicePlayEnd();

        void onSinToken(int[] tokens);
    }

    private static final String TAG = "SinVoicePlayer";
    private static final int TONE_MS = 20;
    private final int mSampleRate;
    private final int mBufferCount;
    private Listener mListener;
    private Thread mThread;
    private volatile boolean mPlaying;

    public SinVoicePlayer(int sampleRate, int bufferCount) {
        mSampleRate = sampleRate;
        mBufferCount = bufferCount;
    }

    public void init(Context context) {
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public synchronized void play(final String text, final boolean repeat, final int muteInterval) {
        mPlaying = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                do {
                    Log.i(TAG, "play " + text);
                    mListener.onSinVoicePlayStart();
                    int[] tokens = text.chars().toArray();
                    mListener.onSinToken(tokens);
                    sound(tokens);
                    try {
                        Thread.sleep(muteInterval);
                    } catch (InterruptedException e) {
                        return;
                    }
                } while (repeat && mPlaying);
                if (mPlaying)
                    mListener.onSinVoicePlayEnd();
            }
        });
        mThread.start();
    }

    private void sound(int[] tokens) {
        int bufferSize = AudioTrack.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT) * mBufferCount;
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, mSampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        track.play();
        byte[] pcm = new byte[mSampleRate * TONE_MS / 1000 * 2];
        for (int i = 0; i < tokens.length && mPlaying; i++) {
            double step = 2 * Math.PI * (1000 + 25 * (tokens[i] & 0x7f)) / mSampleRate;
            for (int n = 0; n < pcm.length / 2; n++) {
                short sample = (short) (Math.sin(step * n) * 16000);
                pcm[2 * n] = (byte) sample;
                pcm[2 * n + 1] = (byte) (sample >> 8);
            }
            track.write(pcm, 0, pcm.length);
        }
        track.stop();
        track.release();
    }

    public void stop() {
        Thread thread;
        synchronized (this) {
            mPlaying = false;
            thread = mThread;
            mThread = null;
        }
        if (thread != null) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
