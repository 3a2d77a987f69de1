/*
 * RecyclerView holder that adds no state or bindings to its view.
 */
package app.videos.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)
