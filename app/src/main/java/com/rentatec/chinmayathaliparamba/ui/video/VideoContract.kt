/*
 * Pairs a view and a presenter for the video screen. The presenter fetches videos and handles a
 * chosen video by url and id. The view receives the list with a class link and shows progress and
 * errors.
 */
package com.rentatec.chinmayathaliparamba.ui.video

import com.rentatec.chinmayathaliparamba.data.model.video.Video
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface VideoContract {

    interface View : BaseView {

        /**
         * The list and the class link arrive together in one call.
         */
        fun addItems(list: ArrayList<Video>, classLink: String)

        fun showPrograss()

        fun hidePrograss()

        fun showServerErrorResponse(message: String)

    }

    interface Presenter : BasePresenter<View> {

        fun getVideos()

        fun watchVideos(url: String, id: String)

    }
}
