package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Plain stand-in for the YouTube player host activity, written for this app: a plain Activity that
 * YouTubePlayerView screens extend.
 */
public class YouTubeBaseActivity extends Activity {
}
