package diaryui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.proyecto.cmasclub.tgcustom.R

/** From the diary to the notification history, opened on the pushed notification. */
data class NotificationHistoryDirections(val idPush: Int, val message: String?) : NavDirections {
    override fun getActionId(): Int = R.id.action_nav_to_notification_history

    override fun getArguments(): Bundle = Bundle().apply {
        putInt("idPush", idPush)
        putString("message", message)
    }
}
