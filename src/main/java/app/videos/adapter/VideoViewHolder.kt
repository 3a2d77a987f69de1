/*
 * Holder for one video row; VideosAdapter fills its views on each bind.
 */
package app.videos.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

@Suppress("SpellCheckingInspection")
class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object {
        const val VIEW_TYPE = 0
    }

}
