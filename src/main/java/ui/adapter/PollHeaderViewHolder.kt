/*
 * Holder for the poll header row; the adapter binds its views.
 */
package ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PollHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        const val TYPE_HEADER = 0
    }
}
