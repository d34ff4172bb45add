package com.google.android.youtube.player;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

/**
 * Plain stand-in for the YouTube thumbnail loader, written for this app. No YouTube service exists here:
 * setVideo() records the video on the loader and its view, shows a plain single-colour placeholder, and
 * tells the listener set at that time (possibly after setVideo) on the main thread that the thumbnail
 * loaded. A released loader loads nothing more.
 */
public class YouTubeThumbnailLoader {


    private final YouTubeThumbnailView view;
    private OnThumbnailLoadedListener listener;
    private String videoId;
    private boolean released;

    YouTubeThumbnailLoader(YouTubeThumbnailView view) {
        this.view = view;
    }

    public void setVideo(final String videoId) {
        this.videoId = videoId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                view.setVideoId(videoId);
                view.setImageDrawable(new ColorDrawable(Color.DKGRAY));
                if (listener != null) {
                    listener.onThumbnailLoaded(view, videoId);
                }
            }
        });
    }

    public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
        this.listener = listener;
    }

    public void release() {
        released = true;
    }

    /** Test getter: the video last given to setVideo, or null. */
    public String getVideoId() {
        return videoId;
    }

    /** Test getter: whether release() was called. */
    public boolean isReleased() {
        return released;
    }

    /** Why a thumbnail could not be loaded. */
    public enum ErrorReason {
        NETWORK_ERROR,
        INTERNAL_ERROR,
        UNKNOWN
    }

    /** Told when a thumbnail has loaded or failed. */
    public interface OnThumbnailLoadedListener {

        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, YouTubeThumbnailLoader.ErrorReason errorReason);
    }
}
