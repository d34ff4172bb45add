/*
 * Shows the video lectures fetched by the presenter, lets the user narrow them by subject with a
 * spinner, and opens a live class link. setUp wires the adapters and asks the presenter for
 * videos, which answers through addItems or showServerErrorResponse. addItems keeps the full list
 * and builds the spinner entries, and each spinner selection runs filter, the only place in this
 * file that fills the video list. Tapping a video reaches loadPlayer, which records the view with
 * the presenter and hands the URL to the hosting activity.
 */
package com.rentatec.chinmayathaliparamba.ui.video

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.AdapterView

import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.video.Video
import com.rentatec.chinmayathaliparamba.ui.base.BasePresenterFragment
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.rentatec.chinmayathaliparamba.utils.showToast
import com.labo.kaji.fragmentanimations.MoveAnimation

import kotlinx.android.synthetic.main.fragment_video.*

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class VideoFragment : BasePresenterFragment<VideoContract.Presenter>(),
    VideoContract.View, VideoAdapter.VideoListener {

    companion object {
        @JvmStatic
        fun newInstance(): VideoFragment {
            return VideoFragment()
        }
    }

    /**
     * The hosting activity must implement this contract; onAttach rejects any host that does not,
     * and loadPlayer uses it to start playback.
     */
    interface VideoListener {
        fun doPlayVideo(url: String)
    }

    private var listener: VideoListener? = null

    /**
     * Koin resolves the presenter lazily with this fragment as its parameter, so the presenter's
     * callbacks land on this view.
     */
    override val presenter: VideoContract.Presenter by inject { parametersOf(this) }

    private val videoAdapter: VideoAdapter by inject { parametersOf(this) }
    private val spinnerFillAdapter: VideoFilterAdapter by inject {
        parametersOf(
            requireActivity()
        )
    }
    /**
     * Holds the class-room link from the last successful response. It stays empty until addItems
     * runs, and the click handler treats empty as no class available.
     */
    private var vlink: String = ""

    private val fillList = ArrayList<Video>()

    /**
     * Holds the full unfiltered response. filter always starts from this copy, so switching
     * subjects never narrows a list that is already filtered.
     */
    private val subList = ArrayList<Video>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_video, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp()
    }

    /**
     * Both branches slide in the LEFT direction; only the enter flag differs, and both use
     * AppConstants.DURATION.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter) {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        } else {
            MoveAnimation.create(MoveAnimation.LEFT, enter, AppConstants.DURATION)
        }
    }

    override fun setUp() {

        activity?.title = getString(R.string.video_lecture)

        rv_video?.visibility = View.GONE

        rv_video?.adapter = videoAdapter

        videoAdapter.setCallBack(this)

        spinner_video_fill?.adapter = spinnerFillAdapter

        // A pool limit of zero for view type 0 means rows of that type are never reused from the
        // pool, so each row is created anew.
        rv_video?.recycledViewPool?.setMaxRecycledViews(0, 0)

        presenter.getVideos()

        // Opens the link through a chooser so the user picks the app. Any exception from
        // startActivity is caught, and nothing is shown.
        video_class.setOnClickListener {
            if (vlink != "") {
                try {
                    startActivity(
                        Intent.createChooser(
                            Intent(Intent.ACTION_VIEW, Uri.parse(vlink)),
                            ""
                        )
                    )
                } catch (e: Exception) {
                }
            } else
                rv_video?.showToast("Class room is not available right now")
        }

        spinner_video_fill?.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {

                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?,
                    position: Int, id: Long
                ) {
                    // Position 0 is the All placeholder, whose subject All makes filter show every
                    // video.
                    val cat = spinnerFillAdapter.getData(position)
                    filter(cat.subject)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {

                }
            }
    }

    override fun showServerErrorResponse(message: String) {
        rv_video?.showToast(message)
    }

    override fun addItems(list: ArrayList<Video>, classLink: String) {
        rv_video?.visibility = View.VISIBLE
        this.vlink = classLink
        loadFilter(list)
    }

    private fun loadFilter(response: ArrayList<Video>) {
        try {

            subList.clear()
            subList.addAll(response)

            fillList.clear()

            fillList.add(Video("All", "All", "All", "All", "All", "All", "All"))

            // keep only the first video of each subject for the filter spinner
            val subjects: MutableSet<String> = HashSet()
            // HashSet.add returns false for a subject already seen, so only the first video of
            // each subject is kept, in response order. For example, subjects Math, Physics, Math
            // give the spinner rows All, Math, Physics.
            val firstOfEachSubject: MutableList<Video> = ArrayList()
            for (video in response) {
                if (subjects.add(video.subject)) firstOfEachSubject.add(video)
            }

            fillList.addAll(firstOfEachSubject)

            spinnerFillAdapter.addItems(fillList)
        } catch (e: Exception) {
        }
    }

    private fun filter(text: String) {
        val filteredList: ArrayList<Video> = ArrayList()
        if (text == "All") {
            subList.forEach {
                filteredList.add(it)
            }
        }else {
            subList.forEach {
                // The match is case-insensitive and on substrings, so selecting Math also keeps a
                // subject such as Applied Maths.
                if (it.subject.toLowerCase().contains(text.toLowerCase())) {
                    filteredList.add(it)
                }
            }
        }

        // drop the "All" placeholder entry
        filteredList.remove(Video("All", "All", "All", "All", "All", "All", "All"))

        videoAdapter.addItems(filteredList)
    }

    override fun showPrograss() {
        progress_bar?.visibility = View.VISIBLE
    }

    override fun hidePrograss() {
        progress_bar?.visibility = View.GONE
    }

    /**
     * Reports the watch to the server before asking the host to play. After onDetach the listener
     * is null, so only the report is sent.
     */
    override fun loadPlayer(url: String, videoId: String) {
        presenter.watchVideos(url, videoId)
        listener?.doPlayVideo(url)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is VideoListener) {
            listener = context
        } else {
            throw RuntimeException(
                context.toString() + " must implement OnFragmentInteractionListener"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
