/*
 * Plays a sound file from the app's assets through a single MediaPlayer held in a field. Both
 * public play methods go through start, which first releases the current player, so a new sound
 * cuts off the one before it. release ends playback and may be called again when nothing is
 * playing.
 */
package com.example.mentaldrillapp.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one sound from the assets at a time, once or looping.
 */
public class AudioPlayer {
    private static final String TAG = "AudioPlayer";
    private final Context context;
    private MediaPlayer mediaPlayer;

    public AudioPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void play(String assetName) {
        start(assetName, false);
    }

    public void playLoop(String assetName) {
        start(assetName, true);
    }

    private void start(String assetName, boolean loop) {
        release();
        try (AssetFileDescriptor afd = context.getAssets().openFd(assetName)) {
            final MediaPlayer player = new MediaPlayer();
            // Stored before prepare so that release in the catch block also frees a player that
            // failed to prepare or start.
            mediaPlayer = player;
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.setLooping(loop);
            if (!loop) {
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Releases only while this player is still the current one, so a
                        // completion never frees a newer player.
                        if (mediaPlayer == mp) {
                            release();
                        }
                    }
                });
            }
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.e(TAG, "cannot play " + assetName, e);
            release();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
