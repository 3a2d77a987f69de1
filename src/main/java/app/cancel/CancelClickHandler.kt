package app.cancel

import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * Cancel button of a dialog: only dismisses it.
 */
class CancelClickHandler(private val dialog: DialogFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
