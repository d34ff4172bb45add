/*
 * Holds the player view; subscribe and unSubscribe only run the base presenter's behavior.
 */
package com.rentatec.chinmayathaliparamba.ui.video.player

class VideoPlayerPresenter(override val view: VideoPlayerConract.View) : VideoPlayerConract.Presenter {


    override fun subscribe() {
        super.subscribe()

    }

    override fun unSubscribe() {
        super.unSubscribe()

    }



}
