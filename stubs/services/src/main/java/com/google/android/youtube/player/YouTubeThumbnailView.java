package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plain stand-in for the YouTube thumbnail view, written for this app. No YouTube service exists here:
 * initialize() hands the listener, on the main thread, a {@link YouTubeThumbnailLoader} for this view. Tests
 * read the last video the view was given with getVideoId().
 */
public class YouTubeThumbnailView extends ImageView {


    private String videoId;

    public YouTubeThumbnailView(Context context) {
        this(context, null);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initialize(String developerKey, final OnInitializedListener listener) {
        final YouTubeThumbnailLoader loader = new YouTubeThumbnailLoader(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubeThumbnailView.this, loader);
            }
        });
    }

    void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /** Test getter: the video whose thumbnail was last shown, or null. */
    public String getVideoId() {
        return videoId;
    }

    /** Told when a thumbnail loader is ready or could not be made. */
    public interface OnInitializedListener {

        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }
}
