package shop.product

import android.view.View
import app.videos.adapter.VideoClickListener
import com.zalnerix.common.entities.api.Video

/** A tap on a filtered video row of VideosAdapter opens that video. */
class ProductRightClickListener(
    private val listener: VideoClickListener,
    private val video: Video
) : View.OnClickListener {
    override fun onClick(view: View) = listener.onVideoClick(video)
}
