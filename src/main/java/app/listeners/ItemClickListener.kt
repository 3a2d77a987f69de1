package app.listeners

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.account.selector.AccountSelectorAdapter
import app.training.ui.WorkoutSessionsAdapter

/** A tap on the row at position of adapter, handed on as that adapter's rows expect. */
class ItemClickListener(private val adapter: RecyclerView.Adapter<*>, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (adapter) {
            is WorkoutSessionsAdapter -> adapter.actions.onSessionClick(position)
            is AccountSelectorAdapter -> {
                // Position 0 is the header, so the row at position shows accounts[position - 1].
                adapter.selectedPosition = position
                adapter.listener.onAccountSelected(adapter.accounts[position - 1])
                adapter.notifyDataSetChanged()
            }
        }
    }
}
