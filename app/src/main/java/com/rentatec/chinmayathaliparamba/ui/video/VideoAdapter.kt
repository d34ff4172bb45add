/*
 * Shows video cards in a RecyclerView, or a single empty-state row when there are no videos. Each
 * normal row fills its text from a Video, takes the YouTube id from the url, sends card clicks to
 * VideoListener and loads a thumbnail. Thumbnail views are initialized one at a time.
 * readyForLoadingYoutubeThumbnail gates onBind, and positions bound while it is false are queued
 * in waitingForThumbnail. The init callbacks then set the flag again and bind the oldest queued
 * position. addItems replaces the data and drops the queue, and setCallBack must run before card
 * clicks reach a listener.
 */
package com.rentatec.chinmayathaliparamba.ui.video

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.rentatec.chinmayathaliparamba.R
import com.rentatec.chinmayathaliparamba.data.model.video.Video
import com.rentatec.chinmayathaliparamba.helper.EmptyViewHolder
import com.rentatec.chinmayathaliparamba.ui.base.BaseViewHolder
import com.rentatec.chinmayathaliparamba.utils.AppConstants
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubeThumbnailLoader
import com.google.android.youtube.player.YouTubeThumbnailView

class VideoAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    val videos = ArrayList<Video>()
    private var listener: VideoListener? = null
    private var VIEW_TYPE_EMPTY = 0
    private val VIEW_TYPE_NORMAL = 1
    // only one thumbnail view is initialized at a time
    var readyForLoadingYoutubeThumbnail = true
    // rows bound while another thumbnail view was initializing, bound again one at a time
    private val waitingForThumbnail = LinkedHashSet<Int>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder: BaseViewHolder
        if (viewType == VIEW_TYPE_NORMAL) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_video, parent, false)
            viewHolder = ViewHolder(view)
        } else if (viewType == VIEW_TYPE_EMPTY) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
            viewHolder = EmptyViewHolder(view)
        } else {
            // Any view type other than the two known values falls back to the empty view.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_empty_view, parent, false)
            viewHolder = EmptyViewHolder(view)
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        // An empty list still reports one row so the empty view can show. For example, 0 videos
        // gives 1 row, while 3 videos give 3.
        return if (videos.size > 0) videos.size else 1
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends only on whether the list is empty, not on position, so all rows on
        // screen share one type.
        return if (!videos.isEmpty()) VIEW_TYPE_NORMAL else VIEW_TYPE_EMPTY
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.onBind(position)
    }

    fun addItems(list: ArrayList<Video>) {
        videos.clear()
        videos.addAll(list)
        // Queued positions point into the old list, so they are dropped rather than bound again
        // against new data.
        waitingForThumbnail.clear()
        notifyDataSetChanged()
    }

    /**
     * Binds the first row that waited for a thumbnail again, once the thumbnail view before it is
     * initialized.
     */
    private fun bindNextWaitingThumbnail() {
        // The LinkedHashSet keeps insertion order, so firstOrNull is the oldest waiting position.
        // A position bound twice while waiting is queued only once. The position is removed before
        // notifyItemChanged, so the rebind that follows starts from a shortened queue.
        waitingForThumbnail.firstOrNull()?.let { waitingForThumbnail.remove(it); notifyItemChanged(it) }
    }

    /**
     * The assignment compiles only because VideoFragment is a VideoListener. Until this runs, card
     * clicks do nothing.
     */
    fun setCallBack(fragment: VideoFragment) {
        this.listener = fragment
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        private val image: YouTubeThumbnailView = itemView.findViewById(R.id.iv_yt_tumbnail)
        private val card: CardView = itemView.findViewById(R.id.video_card)
        private val subject: TextView = itemView.findViewById(R.id.tv_sub)
        private val title: TextView = itemView.findViewById(R.id.tv_title)
        private val date: TextView = itemView.findViewById(R.id.tv_date)
        private val descrip: TextView = itemView.findViewById(R.id.tv_descrip)
        private val batch: TextView = itemView.findViewById(R.id.tv_batch)

        override fun clear() {

        }

        override fun onBind(position: Int) {
            super.onBind(position)
            // A url without "v=" makes urlParts[1] throw; the catch then leaves this row's views as
            // they were bound before.
            try {
                val video = videos[position]
                // the part after "v=" is the YouTube video id
                val urlParts = video.url.split("v=")
                val youtubeID = urlParts[1]

                subject.text = video.subject
                title.text = video.title
                descrip.text = video.descrip
                batch.text = video.batch
                // Keeps the text before the first space of create_time. For example, "x y" is
                // shown as "Date : x".
                date.text = "Date : ${video.create_time.split(" ")[0].trim()}"

                card.setOnClickListener {
                    // The first argument is the id taken from the url, not the full url.
                    listener?.loadPlayer(youtubeID, video.id)
                }

                // The flag is cleared here and set again only in the init callbacks; rows bound
                // while it is false wait, and the callbacks bind them again in turn.
                if (readyForLoadingYoutubeThumbnail) {
                    readyForLoadingYoutubeThumbnail = false
                    image.initialize(AppConstants.YOUTUBE_API_KEY, object : YouTubeThumbnailView.OnInitializedListener {
                        override fun onInitializationSuccess(youTubeThumbnailView: YouTubeThumbnailView, youTubeThumbnailLoader: YouTubeThumbnailLoader) {
                            // The loader is released once the thumbnail loads or fails, so each
                            // initialization frees its own loader.
                            youTubeThumbnailLoader.setVideo(youtubeID)
                            youTubeThumbnailLoader.setOnThumbnailLoadedListener(object : YouTubeThumbnailLoader.OnThumbnailLoadedListener {
                                override fun onThumbnailLoaded(thumbnailView: YouTubeThumbnailView, videoId: String) {
                                    youTubeThumbnailLoader.release()
                                }

                                override fun onThumbnailError(thumbnailView: YouTubeThumbnailView, errorReason: YouTubeThumbnailLoader.ErrorReason) {
                                    youTubeThumbnailLoader.release()
                                }
                            })
                            // The flag is set again as soon as loading starts, without waiting for
                            // the thumbnail to finish. The next queued row can then begin its own
                            // initialization.
                            readyForLoadingYoutubeThumbnail = true
                            bindNextWaitingThumbnail()
                        }

                        override fun onInitializationFailure(youTubeThumbnailView: YouTubeThumbnailView, youTubeInitializationResult: YouTubeInitializationResult) {
                            readyForLoadingYoutubeThumbnail = true
                            bindNextWaitingThumbnail()
                        }
                    })
                } else {
                    // For example, rows 0, 1 and 2 are bound in quick succession. Row 0
                    // initializes and rows 1 and 2 are queued. Row 0's callback binds row 1 again,
                    // and row 1's callback binds row 2.
                    waitingForThumbnail.add(position)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The adapter calls loadPlayer with the YouTube id as the first argument and the Video's id as
     * the second.
     */
    interface VideoListener {
        fun loadPlayer(url: String, videoId: String)
    }

}
