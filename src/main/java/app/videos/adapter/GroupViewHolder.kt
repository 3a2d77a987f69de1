/*
 * Holder for a category row; VideosAdapter fills its views on each bind.
 */
package app.videos.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GroupViewHolder(view: View) : RecyclerView.ViewHolder(view)
