/*
 * Plays one YouTube video whose link comes from the launching intent's "url" extra. onCreate sets
 * the layout, reads the link (empty if the extra is absent), then setUp starts the player view
 * with the API key and passes this activity as the listener. When the player is ready, the video
 * is cued unless the player state was restored. If setup fails, a toast reports it.
 */
package com.rentatec.chinmayathaliparamba.ui.video.player

import android.os.Bundle
import android.widget.Toast
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.ui.base.BaseYoutubePresenterActivity
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class VideoPlayerActivity : BaseYoutubePresenterActivity<VideoPlayerConract.Presenter>(),
    VideoPlayerConract.View, YouTubePlayer.OnInitializedListener {

    /**
     * Koin injects the presenter lazily and passes this activity as its parameter, so the
     * presenter's view is this screen.
     */
    override val presenter: VideoPlayerConract.Presenter by inject { parametersOf(this@VideoPlayerActivity) }
    var videoLink: String = ""
    override fun setUp() {
        findViewById<YouTubePlayerView>(R.id.yt_player)?.initialize(AppConstants.YOUTUBE_API_KEY, this@VideoPlayerActivity)
    }

    override fun closePage() {
        // Calls the View interface's own closePage implementation, not the one from the base
        // activity.
        super<VideoPlayerConract.View>.closePage()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        // This must be set before setUp, because the initialization callback cues whatever
        // videoLink holds at that time.
        videoLink =intent.extras?.getString("url")?:""
        setUp()
    }

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, player: YouTubePlayer?, wasRestored: Boolean) {
        // cueVideo loads the video without starting it; it is skipped on restore so the restored
        // player state is kept.
        if (!wasRestored) {
            player?.cueVideo(videoLink)
        }
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, youTubeInitializationResult: YouTubeInitializationResult?) {
        try {
            // Recoverable errors show no toast here; a null result throws, and the catch below
            // shows the generic message.
            if (!youTubeInitializationResult!!.isUserRecoverableError) {
                Toast.makeText(this, String.format("There was an error initializing the YouTubePlayer \n%s", youTubeInitializationResult.toString()), Toast.LENGTH_LONG).show()
            }
        } catch (e: Exception) {
            Toast.makeText(this, "There was an error initializing the YouTubePlayer ", Toast.LENGTH_LONG).show()
        }

    }
}
