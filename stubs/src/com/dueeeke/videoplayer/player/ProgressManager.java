// Stand-in for DKPlayer's playback position store (com.dueeeke.videoplayer.player.ProgressManager).
package com.dueeeke.videoplayer.player;

public abstract class ProgressManager {
    public abstract void saveProgress(String url, long progress);

    public abstract long getSavedProgress(String url);
}
