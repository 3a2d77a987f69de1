/*
 * Receives tap and long-press events for a single Video.
 */
package app.videos.adapter

import com.zalnerix.common.entities.api.Video

interface VideoClickListener {
    fun onVideoClick(video: Video)
    fun onVideoLongClick(video: Video)
}
