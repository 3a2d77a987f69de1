package notifications

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.click.ClickHandler
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.notifications.PushNotification
import history.NotificationAdapter

/**
 * One push's row in the history list: its message, date and unread mark; a tap hands the push to
 * the list's screen (app.click.ClickHandler kind 21).
 */
class NotificationFragment(view: View, @JvmField val parent: NotificationAdapter) : RecyclerView.ViewHolder(view) {

    fun bind(push: PushNotification) {
        itemView.findViewById<TextView>(R.id.tv_notification_message).apply {
            text = push.message
            setTypeface(null, if (push.isRead) Typeface.NORMAL else Typeface.BOLD)
        }
        itemView.findViewById<TextView>(R.id.tv_notification_date).text = push.date
        itemView.findViewById<View>(R.id.iv_notification_unread).visibility =
            if (push.isRead) View.INVISIBLE else View.VISIBLE
        itemView.setOnClickListener(ClickHandler(this, push))
    }
}
