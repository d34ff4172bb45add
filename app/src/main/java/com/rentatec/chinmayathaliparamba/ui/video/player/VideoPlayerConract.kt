/*
 * Links the video player view to its presenter and adds nothing beyond the base contracts.
 */
package com.rentatec.chinmayathaliparamba.ui.video.player

import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter
import com.rentatec.chinmayathaliparamba.ui.base.BaseView

interface VideoPlayerConract {

    interface View : BaseView

    interface Presenter : BasePresenter<View>
}
