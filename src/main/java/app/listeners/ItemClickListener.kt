package app.listeners

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.training.ui.WorkoutSessionsAdapter

/** A tap on the row at position of adapter, handed to that adapter's listener. */
class ItemClickListener(private val adapter: RecyclerView.Adapter<*>, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (adapter) {
            is WorkoutSessionsAdapter -> adapter.actions.onSessionClick(position)
        }
    }
}
