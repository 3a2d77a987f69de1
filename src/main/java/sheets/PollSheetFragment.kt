/*
 * Shows a push notification's title, subtitle and message in a bottom sheet. If the push is not
 * yet read, the sheet asks the history repository to mark it read and tells the listener only
 * after that succeeds. args must be set before the view is created, or the sheet closes at once.
 */
package sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.notifications.repository.NotificationsHistoryRepository
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.proyecto.cmasclub.tgcustom.R
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import result.Result

/** Bottom sheet that reads a push to the member and marks it read. */
class PollSheetFragment : BottomSheetDialogFragment() {

    var args: PollSheetArgs? = null
    private val repository: NotificationsHistoryRepository by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_poll_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // args is a plain field, not saved state, so after the fragment is recreated it is null
        // and the sheet dismisses itself.
        val sheetArgs = args ?: return dismiss()
        view.findViewById<TextView>(R.id.tv_sheet_title).text = sheetArgs.title
        view.findViewById<TextView>(R.id.tv_sheet_subtitle).text = sheetArgs.subtitle
        view.findViewById<TextView>(R.id.tv_sheet_message).text = sheetArgs.message
        if (!sheetArgs.read) {
            lifecycleScope.launch {
                // A failed mark leaves the listener uncalled, so views showing the notification
                // stay as they were.
                if (repository.markNotificationAsRead(sheetArgs.idPush) is Result.Success) {
                    sheetArgs.viewListener?.onNotificationsChanged()
                }
            }
        }
    }
}
