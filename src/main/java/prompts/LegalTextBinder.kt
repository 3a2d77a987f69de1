/*
 * A stateless helper that shows the discard-changes confirmation through
 * DialogConfirmationFragment, taking its title and message from resources. Accepting forwards to
 * the given ActionCallback, while cancelling does nothing.
 */
package prompts

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.dialog.DialogCallback
import app.dialog.DialogConfirmationData
import app.dialog.DialogConfirmationFragment
import app.dialog.ResultScreenFragment
import com.proyecto.cmasclub.tgcustom.R

/** Asks before leaving a calendar entry with unsaved data; accepting runs callback. */
object LegalTextBinder {
    fun show(fragmentManager: FragmentManager, context: Context, callback: ResultScreenFragment.ActionCallback) {
        // Shown under the tag DISCARD_DIALOG, by which the fragment manager can look it up.
        DialogConfirmationFragment.newInstance(
            DialogConfirmationData(
                title = context.getString(R.string.txt_discard_changes_title),
                message = context.getString(R.string.txt_discard_changes_message),
                listener = object : DialogCallback {
                    override fun onAccept() = callback.onAction()

                    // Left empty so the screen stays open with its unsaved data.
                    override fun onCancel() {}
                }
            )
        ).show(fragmentManager, "DISCARD_DIALOG")
    }
}
