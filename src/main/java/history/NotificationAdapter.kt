package history

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.notifications.PushNotification
import ui.adapter.BaseItemViewHolder

/** The past pushes, one row each; a trailing ViewState.LOADING row asks for the next page. */
class NotificationAdapter(private val view: NotificationHistoryView) :
    RecyclerView.Adapter<BaseItemViewHolder>() {

    var notifications: ArrayList<Any> = arrayListOf()

    /** Keeps each push once (pages can overlap after a reload) and the load-more row last. */
    fun filterNotifications() {
        val pushes = notifications.filterIsInstance<PushNotification>().distinctBy { it.idPush }
        val more = notifications.lastOrNull() == ViewState.LOADING
        notifications = ArrayList<Any>(pushes).apply { if (more) add(ViewState.LOADING) }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        (recyclerView.parent as? SwipeRefreshLayout)?.setOnRefreshListener {
            (recyclerView.parent as SwipeRefreshLayout).isRefreshing = false
            view.onRefresh()
        }
    }

    override fun getItemViewType(position: Int): Int = if (notifications[position] is PushNotification) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder =
        BaseItemViewHolder(LayoutInflater.from(parent.context).inflate(
            if (viewType == 0) R.layout.item_notification_history else R.layout.item_loading_more, parent, false))

    override fun onBindViewHolder(holder: BaseItemViewHolder, position: Int) {
        val item = notifications[position]
        if (item !is PushNotification) {
            // After the list's layout pass, which the next page changes.
            holder.view.post { view.loadNextPage() }
            return
        }
        holder.view.findViewById<TextView>(R.id.tv_notification_message).apply {
            text = item.message
            setTypeface(null, if (item.isRead) Typeface.NORMAL else Typeface.BOLD)
        }
        holder.view.findViewById<TextView>(R.id.tv_notification_date).text = item.date
        holder.view.findViewById<View>(R.id.iv_notification_unread).visibility =
            if (item.isRead) View.INVISIBLE else View.VISIBLE
        holder.view.setOnClickListener { view.showReadNotificationDialog(item) }
    }

    override fun getItemCount(): Int = notifications.size
}
