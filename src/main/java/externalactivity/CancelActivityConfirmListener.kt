package externalactivity

import app.dialog.ResultScreenFragment
import com.zalnerix.externalactivities.ui.fragment.ExternalActivityFragment

/** "Yes" on the cancel question: cancels the reservation; the outcome comes back to the screen. */
class CancelActivityConfirmListener(private val fragment: ExternalActivityFragment) : ResultScreenFragment.ActionCallback {
    override fun onAction() {
        fragment.viewModel.cancel(fragment.args.details)
    }
}
