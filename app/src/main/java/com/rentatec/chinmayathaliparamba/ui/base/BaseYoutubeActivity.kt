/*
 * Base for YouTube player activities; every subclass must implement setUp.
 */
package com.rentatec.chinmayathaliparamba.ui.base

import com.google.android.youtube.player.YouTubeBaseActivity

abstract class BaseYoutubeActivity: YouTubeBaseActivity(){

    protected abstract fun setUp()
}
