package com.sellatia.baidunetdisk.play;

import android.media.MediaPlayer;

/**
 * The course player's media engine (Android's MediaPlayer): pause, stop and reset may be called in
 * any state, as the screens that tear playback down do.
 */
public class VideoManager {

    private MediaPlayer player;
    private boolean prepared;
    private String source;

    /**
     * Prepares the source and starts it as soon as it is ready.
     */
    public void play(String source) throws java.io.IOException {
        reset();
        this.source = source;
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            mp.start();
        });
        player.setDataSource(source);
        player.prepareAsync();
    }

    public String getSource() {
        return source;
    }

    public boolean isPlaying() {
        try {
            return player != null && prepared && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    public void start() {
        if (player != null && prepared) {
            player.start();
        }
    }

    public void stop() {
        if (player != null && prepared) {
            player.stop();
            prepared = false;
        }
    }

    public void reset() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        prepared = false;
        source = null;
    }

    public long getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }
}
