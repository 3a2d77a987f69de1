package app.dialog

import android.view.View

/**
 * Button of DialogConfirmationFragment: index 0 is cancel, 1 is accept. The dialog is dismissed
 * before the listener of data runs.
 */
class DialogButtonListener(
    private val fragment: DialogConfirmationFragment,
    private val data: DialogConfirmationData,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.dismiss()
        if (index == 0) data.listener?.onCancel() else data.listener?.onAccept()
    }
}
