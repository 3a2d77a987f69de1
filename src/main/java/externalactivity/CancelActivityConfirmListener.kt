package externalactivity

import app.dialog.ResultScreenFragment
import com.zalnerix.externalactivities.ui.fragment.ExternalActivityFragment

/** The "yes" of the cancel-reservation confirmation. */
class CancelActivityConfirmListener(private val fragment: ExternalActivityFragment) : ResultScreenFragment.ActionCallback {
    override fun onAction() = fragment.cancelReservation()
}
