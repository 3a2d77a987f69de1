package app.videos.adapter

import android.view.View
import com.zalnerix.common.entities.api.Video

/** A long press on a filtered video row of VideosAdapter. */
class VideoLongClickListener(
    private val listener: VideoClickListener,
    private val video: Video
) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        listener.onVideoLongClick(video)
        return true
    }
}
