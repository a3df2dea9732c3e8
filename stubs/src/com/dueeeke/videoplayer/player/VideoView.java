// Stand-in for DKPlayer's video view (com.dueeeke.videoplayer.player.VideoView): plays through android MediaPlayer on a SurfaceView.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;

/**
 * Playback state lives only in the STATE_ constants; unlike DKPlayer's VideoView, it never reports
 * state changes to listeners or to a controller.
 */
public class VideoView extends FrameLayout {
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final SurfaceView surfaceView;
    private final Listener listener = new Listener();
    private SurfaceHolder surfaceHolder;
    private MediaPlayer player;
    private PlayerFactory playerFactory;
    private ProgressManager progressManager;
    private BaseVideoController controller;
    private String url;
    private boolean mute;
    private int state = STATE_IDLE;
    private boolean playWhenPrepared;
    /** Where to start once prepared; -1 means the saved progress. */
    private long startPosition = -1;
    private int videoWidth;
    private int videoHeight;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(listener);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPlayerFactory(PlayerFactory factory) {
        playerFactory = factory;
    }

    /** Puts the controller over the picture; null removes it. */
    public void setVideoController(BaseVideoController videoController) {
        if (controller != null) {
            removeView(controller);
        }
        controller = videoController;
        if (controller != null) {
            // The controller is only laid over the picture and is never given this view or told of
            // playback, whereas a DKPlayer controller is attached to the player and drives and
            // shows its state.
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setProgressManager(ProgressManager manager) {
        progressManager = manager;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        applyVolume();
    }

    public void start() {
        if (player == null || state == STATE_IDLE || state == STATE_ERROR) {
            startPrepare(-1);
        } else if (state == STATE_COMPLETED) {
            player.seekTo(0);
            play();
        } else {
            resume();
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            player.pause();
            state = STATE_PAUSED;
            setKeepScreenOn(false);
            saveProgress();
        } else if (state == STATE_PREPARING) {
            playWhenPrepared = false;
        }
    }

    public void resume() {
        if (state == STATE_PAUSED || state == STATE_PREPARED) {
            play();
        } else if (state == STATE_PREPARING) {
            playWhenPrepared = true;
        }
    }

    /** Plays again, from the start when resetPosition, else from the current position. */
    public void replay(boolean resetPosition) {
        long position = resetPosition ? 0 : getCurrentPosition();
        if (isInPlaybackState()) {
            player.seekTo((int) position);
            play();
        } else {
            startPrepare(position);
        }
    }

    public void release() {
        saveProgress();
        releasePlayer();
    }

    /** Playback reached the end: the next start begins from 0. */
    public void onCompletion() {
        if (player == null) {
            return;
        }
        state = STATE_COMPLETED;
        setKeepScreenOn(false);
        if (progressManager != null) {
            progressManager.saveProgress(url, 0);
        }
    }

    public long getDuration() {
        return isInPlaybackState() ? player.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? player.getCurrentPosition() : 0;
    }

    public void seekTo(long ms) {
        if (isInPlaybackState()) {
            player.seekTo((int) ms);
        } else if (state == STATE_PREPARING) {
            startPosition = ms;
        }
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    /** This view always plays in place and never enters full screen, so there is nothing to leave. */
    public void stopFullScreen() {
    }

    private void startPrepare(long position) {
        releasePlayer();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        player = playerFactory != null ? playerFactory.createPlayer(getContext()) : new MediaPlayer();
        player.setOnPreparedListener(listener);
        player.setOnCompletionListener(listener);
        player.setOnErrorListener(listener);
        player.setOnVideoSizeChangedListener(listener);
        startPosition = position;
        playWhenPrepared = true;
        try {
            if (url.startsWith(ASSET_PREFIX)) {
                AssetFileDescriptor fd = getContext().getAssets().openFd(url.substring(ASSET_PREFIX.length()));
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
            } else {
                player.setDataSource(getContext(), Uri.parse(url));
            }
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            state = STATE_PREPARING;
            applyVolume();
            player.prepareAsync();
        } catch (Exception e) {
            state = STATE_ERROR;
        }
    }

    private void play() {
        player.start();
        state = STATE_PLAYING;
        setKeepScreenOn(true);
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        state = STATE_IDLE;
        setKeepScreenOn(false);
    }

    private boolean isInPlaybackState() {
        return player != null && state >= STATE_PREPARED;
    }

    private void saveProgress() {
        if (progressManager != null && isInPlaybackState() && state != STATE_COMPLETED) {
            progressManager.saveProgress(url, player.getCurrentPosition());
        }
    }

    private void applyVolume() {
        if (player != null && state != STATE_ERROR) {
            float volume = mute ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    /** Sizes the surface to the video's aspect ratio inside this view. */
    private void fitSurface() {
        int w = getWidth();
        int h = getHeight();
        if (videoWidth == 0 || videoHeight == 0 || w == 0 || h == 0) {
            return;
        }
        float scale = Math.min((float) w / videoWidth, (float) h / videoHeight);
        surfaceView.setLayoutParams(new LayoutParams((int) (videoWidth * scale), (int) (videoHeight * scale), Gravity.CENTER));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new Runnable() {
            @Override
            public void run() {
                fitSurface();
            }
        });
    }

    private class Listener implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
            if (player != null && state != STATE_ERROR) {
                player.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            surfaceHolder = null;
            if (player != null && state != STATE_ERROR) {
                player.setDisplay(null);
            }
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            state = STATE_PREPARED;
            long position = startPosition >= 0 ? startPosition
                    : progressManager != null ? progressManager.getSavedProgress(url) : 0;
            if (position > 0) {
                mp.seekTo((int) position);
            }
            if (playWhenPrepared) {
                play();
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            VideoView.this.onCompletion();
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            state = STATE_ERROR;
            setKeepScreenOn(false);
            return true;
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            videoWidth = width;
            videoHeight = height;
            fitSurface();
        }
    }
}
