// Stand-in for DKPlayer's player factory (com.dueeeke.videoplayer.player.PlayerFactory): makes an android MediaPlayer.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;

public abstract class PlayerFactory {
    public abstract MediaPlayer createPlayer(Context context);
}
