/*
 * Sends the video screen's two requests as form POSTs with AndroidNetworking, taking the base URL,
 * bearer token and student id from SharedPrefManager. getVideos shows progress and parses a
 * VideoResponse. It then sends either the videos with the class link or the server's error text to
 * the view, and hides progress. watchVideos reports a viewed video and ignores both its result and
 * any error. Both requests share the tag video.
 */
package com.rentatec.chinmayathaliparamba.ui.video

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.rentatec.chinmayathaliparamba.data.model.success.SuccessResponse
import com.rentatec.chinmayathaliparamba.data.model.video.VideoResponse
import com.rentatec.chinmayathaliparamba.data.network.ApiEndPoint
import com.rentatec.chinmayathaliparamba.data.preference.SharedPrefManager
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenter

import org.koin.core.KoinComponent
import org.koin.core.inject

class VideoPresenter(override val view: VideoContract.View) : BasePresenter<VideoContract.View>,
    VideoContract.Presenter, KoinComponent {

    private val sharedPrefManager: SharedPrefManager by inject()

    override fun getVideos() {
        view.showPrograss()

        AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.VIDEO_URL)
            .setTag("video")
            .addHeaders("Authorization", "Bearer " + sharedPrefManager.token)
            .addBodyParameter("student_id", sharedPrefManager.studentId)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(VideoResponse::class.java, object : ParsedRequestListener<VideoResponse> {
                override fun onResponse(response: VideoResponse?) {
                    // A login flag of false means the server refused the request, so its error
                    // text is shown instead of data.
                    if (response!!.login)
                        view.addItems(response.videos, response.vlink)
                    else view.showServerErrorResponse(response.error)

                    view.hidePrograss()
                }

                override fun onError(anError: ANError) {
                    // Network or parse failures get a fixed message rather than the server's text.
                    view.hidePrograss()
                    view.showServerErrorResponse("Something Went Wrong!!!")
                }

            })
    }

    override fun watchVideos(url: String, id: String) {
        AndroidNetworking.post(sharedPrefManager.baseUrl + ApiEndPoint.WATCH_VIDEO_URL)
            .setTag("video")
            .addHeaders("Authorization", "Bearer " + sharedPrefManager.token)
            .addBodyParameter("video_id", id)
            .addBodyParameter("youtubeId", url)
            .setPriority(Priority.MEDIUM)
            .build()
            .getAsObject(SuccessResponse::class.java, object : ParsedRequestListener<SuccessResponse> {
                override fun onResponse(response: SuccessResponse?) {
                }

                override fun onError(anError: ANError) {
                }
            })
    }
}
