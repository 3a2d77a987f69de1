package app.dialog

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds a row view with the position fixed when the holder was created.
 */
class OptionViewHolder(view: View, val position: Int): RecyclerView.b0_2(view) {

	companion object
}
