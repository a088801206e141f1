/*
 * Drains a player's shared audio queue on a background thread, decoding each queued frame and
 * writing it to the player's AudioTrack. The thread starts the track, then loops while the
 * player's isPlaying flag holds, and clears the queue once that flag drops.
 */
package com.jalvivia.sdk.audio;

import android.media.AudioTrack;

import com.jalvivia.sdk.FFmpegNative;

public final class AudioPlayThread extends Thread {
    private AudioPlayer player = null;

    public AudioPlayThread(AudioPlayer player) {
        this.player = player;
    }

    @Override
    public final void run() {
        super.run();
        try {
            // If starting the track throws, the exception is printed and the loop still runs.
            this.player.audioTrack.play();
        } catch (Exception e) {
            e.printStackTrace();
        }

        while (this.player.isPlaying) {
            // The lock is this thread object, so it only excludes other code that locks the same
            // AudioPlayThread instance.
            synchronized (this) {
                if (this.player.audioQueue.size() > 0) {
                    try {
                        // Frames are taken from index 0, so they are played oldest first.
                        byte[] buff = this.player.audioQueue.get(0);
                        this.player.audioQueue.remove(0);
                        if (buff != null) {
                            // G.711 A-law frames are decoded to PCM before playback
                            byte[] audio = FFmpegNative.decode711a(buff, buff.length);
                            if (audio != null) {
                                // Frames arriving before the track is initialized are decoded and
                                // then dropped.
                                if (this.player.audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                                    this.player.audioTrack.write(audio, 0, audio.length);
                                }
                            }
                        }
                    } catch (Exception ignored) {
                    }
                } else {
                    try {
                        // With an empty queue it waits 40 ms before checking isPlaying and the
                        // queue again.
                        Thread.sleep(40L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Frames still queued when playback stops are discarded rather than played.
        this.player.audioQueue.clear();
    }
}
