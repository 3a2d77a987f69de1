package loading

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentManager
import app.dialog.TransparentLoadingDialog

/**
 * Shows the loading dialog on [fragmentManager] once [milliseconds] have passed, unless the work
 * ends first, so quick requests never flash it. Screens start and end it under several names.
 */
class CenterViewModel(
    private val fragmentManager: FragmentManager,
    private val milliseconds: Long
) {

    private val handler = Handler(Looper.getMainLooper())
    private var dialog: TransparentLoadingDialog? = null
    private val showDialog = Runnable {
        // After onSaveInstanceState a fragment transaction would throw, so the dialog is skipped.
        if (dialog == null && !fragmentManager.isStateSaved) {
            dialog = TransparentLoadingDialog().also { it.show(fragmentManager, TAG) }
        }
    }

    /** Starts the delay after which the dialog shows; a pending delay starts over. */
    fun show() {
        handler.removeCallbacks(showDialog)
        handler.postDelayed(showDialog, milliseconds)
    }

    /** Cancels a pending show and closes the dialog if it is up. */
    fun dismiss() {
        handler.removeCallbacks(showDialog)
        dialog?.dismissAllowingStateLoss()
        dialog = null
    }

    fun start() = show()

    fun resetTime() = show()

    fun refresh() = show()

    fun onAccountSelected() = show()

    fun showProgressBarGroup() = show()

    fun showContainerGroup() = dismiss()

    /** Closes the dialog, then runs [success]. */
    fun manage(success: () -> Unit) {
        dismiss()
        success()
    }

    private companion object {
        const val TAG = "loading_dialog"
    }
}
