package app.dialog

import android.view.View
import androidx.fragment.app.DialogFragment
import com.zalnerix.common.entities.uimodel.elbemex.FeeAndCreditsDialogData

/**
 * Action button of FeeAndCreditsThreeButtonDialog and FeeAndCreditsTwoButtonDialog: index 0 is
 * credits (onAccept), 1 is fee (onCancel). The dialog is dismissed before the listener runs.
 */
class ThreeButtonClickHandler(
    private val dialog: DialogFragment,
    private val data: FeeAndCreditsDialogData,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        if (index == 0) data.listener?.onAccept() else data.listener?.onCancel()
    }
}

/** The two-button dialog's buttons work as the three-button dialog's. */
typealias TwoButtonClickHandler = ThreeButtonClickHandler
