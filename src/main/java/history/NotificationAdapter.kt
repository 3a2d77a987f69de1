/*
 * Shows a mixed list of pushes and a trailing loading marker, using view type 0 for pushes and 1
 * for anything else. filterNotifications drops repeated pushes and keeps the marker last. Binding
 * the marker row asks the screen for the next page, and swipe-to-refresh asks it to reload.
 */
package history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.notifications.PushNotification
import notifications.NotificationFragment
import ui.adapter.BaseItemViewHolder

/** The past pushes, one row each; a trailing ViewState.LOADING row asks for the next page. */
class NotificationAdapter(@JvmField val listener: NotificationHistoryView) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds PushNotification items and possibly ViewState.LOADING. Any item that is not a push is
     * treated as the loading row.
     */
    var notifications: ArrayList<Any> = arrayListOf()

    /** Keeps each push once (pages can overlap after a reload) and the load-more row last. */
    fun filterNotifications() {
        // distinctBy keeps the first push for each idPush, so ids [3, 4, 4, 5] become [3, 4, 5].
        // Other non-push items are dropped, except a LOADING that was last.
        val pushes = notifications.filterIsInstance<PushNotification>().distinctBy { it.idPush }
        val more = notifications.lastOrNull() == ViewState.LOADING
        notifications = ArrayList<Any>(pushes).apply { if (more) add(ViewState.LOADING) }
    }

    /**
     * The listener is set only when the list's direct parent is a SwipeRefreshLayout. The spinner
     * is hidden at once, and the reload is left to the screen.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        (recyclerView.parent as? SwipeRefreshLayout)?.setOnRefreshListener {
            (recyclerView.parent as SwipeRefreshLayout).isRefreshing = false
            listener.onRefresh()
        }
    }

    override fun getItemViewType(position: Int): Int = if (notifications[position] is PushNotification) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Push rows get a NotificationFragment holder that is given this adapter. The other view
        // type gets a plain holder on the loading layout.
        return if (viewType == 0) NotificationFragment(inflater.inflate(R.layout.item_notification_history, parent, false), this)
        else BaseItemViewHolder(inflater.inflate(R.layout.item_loading_more, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = notifications[position]
        // Each time the loading row is bound, another next-page request is posted.
        if (item is PushNotification) (holder as NotificationFragment).bind(item)
        // After the list's layout pass, which the next page changes.
        else holder.itemView.post { listener.loadNextPage() }
    }

    override fun getItemCount(): Int = notifications.size
}
