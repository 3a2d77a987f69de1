package app.ui.click

import android.view.View
import androidx.fragment.app.DialogFragment

/**
 * Back icon of a full-screen dialog: dismisses it without a choice.
 */
class BackClickHandler(private val dialog: DialogFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
