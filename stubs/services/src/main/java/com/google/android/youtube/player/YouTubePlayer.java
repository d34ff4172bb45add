package com.google.android.youtube.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plain stand-in for the YouTube player, written for this app. No video player exists here: the player
 * records the videos it is asked to cue; tests read them with getCuedVideoIds().
 */
public class YouTubePlayer {

    private final List<String> cuedVideoIds = new ArrayList<>();

    YouTubePlayer() {
    }

    public void cueVideo(String videoId) {
        cuedVideoIds.add(videoId);
    }

    /** Test getter: the cued video ids, in order. */
    public List<String> getCuedVideoIds() {
        return Collections.unmodifiableList(cuedVideoIds);
    }

    /** What hands out players (the player view). */
    public interface Provider {
    }

    /** Told when a player is ready or could not be made. */
    public interface OnInitializedListener {

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
