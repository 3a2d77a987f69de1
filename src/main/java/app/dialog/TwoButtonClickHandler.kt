package app.dialog

import android.view.View
import com.zalnerix.common.entities.uimodel.elbemex.FeeAndCreditsDialogData

/**
 * Action button of FeeAndCreditsTwoButtonDialog: index 0 is credits (onAccept), 1 is fee
 * (onCancel), as in the three-button dialog. The dialog is dismissed before the listener runs.
 */
class TwoButtonClickHandler(
    private val dialog: FeeAndCreditsTwoButtonDialog,
    private val data: FeeAndCreditsDialogData,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        if (index == 0) data.listener?.onAccept() else data.listener?.onCancel()
    }
}
