package app.dialog

import android.view.View
import com.zalnerix.common.entities.uimodel.elbemex.FeeAndCreditsDialogData

/**
 * Action button of FeeAndCreditsThreeButtonDialog: index 0 is credits (onAccept), 1 is fee
 * (onCancel). The dialog is dismissed before the listener runs.
 */
class ThreeButtonClickHandler(
    private val dialog: FeeAndCreditsThreeButtonDialog,
    private val data: FeeAndCreditsDialogData,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        if (index == 0) data.listener?.onAccept() else data.listener?.onCancel()
    }
}
