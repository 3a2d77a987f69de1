package notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.click.ClickHandler
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.notifications.PushNotification

/**
 * One push shown by the screen that holds it: its message and date; a tap hands the push to that
 * screen's listener (app.click.ClickHandler kind 21). Without a push or a parent it shows nothing.
 */
class NotificationFragment : Fragment() {
    @JvmField
    var parent: Parent? = null
    var push: PushNotification? = null

    /** The screen holding the push, and what opens one. */
    class Parent(@JvmField val listener: NotificationClickListener)

    interface NotificationClickListener {
        fun onNotificationClicked(push: PushNotification)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.item_notification_history, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val notification = push ?: return
        if (parent == null) return
        view.findViewById<TextView>(R.id.tv_notification_message).text = notification.message
        view.findViewById<TextView>(R.id.tv_notification_date).text = notification.date
        view.setOnClickListener(ClickHandler(this, notification))
    }
}
