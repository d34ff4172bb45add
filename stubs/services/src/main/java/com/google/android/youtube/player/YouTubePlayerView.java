package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Plain stand-in for the YouTube player view, written for this app. No video player exists here: the view
 * is a plain black area, and initialize() hands the listener, on the main thread, a {@link YouTubePlayer}
 * that records what it is asked to cue. Tests reach that player with getPlayer().
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {


    private YouTubePlayer player;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        final YouTubePlayer newPlayer = new YouTubePlayer();
        player = newPlayer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, newPlayer, false);
            }
        });
    }

    /** Test getter: the player made by the last initialize(), or null before it. */
    public YouTubePlayer getPlayer() {
        return player;
    }
}
