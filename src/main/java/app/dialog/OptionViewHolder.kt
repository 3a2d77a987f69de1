package app.dialog

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds a row view with the list size fixed when the holder was created.
 */
class OptionViewHolder(view: View, val listSize: Int): RecyclerView.ViewHolder(view) {

	companion object
}
