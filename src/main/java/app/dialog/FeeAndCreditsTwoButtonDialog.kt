/*
 * A non-cancelable dialog that shows a FeeAndCreditsDialogData with a single action button plus
 * cancel. The action button changes role by errorCode. When it equals
 * ElbeMexViewModel.CREDITS_REQUIRED, the button shows the credits label and passes index 0 to
 * TwoButtonClickHandler; otherwise it shows the fee label and passes index 1. Cancel goes to
 * CancelClickHandler. feeData must be set before the view is created, or the dialog dismisses
 * itself.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.cancel.CancelClickHandler
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.elbemex.FeeAndCreditsDialogData
import com.zalnerix.elbemex.viewmodel.ElbeMexViewModel

class FeeAndCreditsTwoButtonDialog : DialogFragment() {

    /**
     * This is only a field, so it must be set on each new instance before it is shown.
     */
    var feeData: FeeAndCreditsDialogData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fee_and_credits_dialog_with_two_button, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        feeData?.let {
            requireView().findViewById<TextView>(R.id.dialog_title).text = it.title
            requireView().findViewById<TextView>(R.id.dialog_message).text = it.message

            // Error code 7033 offers the credits action, any other code the fee action
            if (it.errorCode == ElbeMexViewModel.CREDITS_REQUIRED) {
                // A null actionCredits leaves the layout label in place, but the click still
                // carries index 0.
                it.actionCredits?.let { actionCredits ->
                    requireView().findViewById<TextView>(R.id.btn_action).text = actionCredits
                }
                requireView().findViewById<TextView>(R.id.btn_action)
                    .setOnClickListener(TwoButtonClickHandler(this@FeeAndCreditsTwoButtonDialog, it, 0))
            } else {
                it.actionFee?.let { actionFee ->
                    requireView().findViewById<TextView>(R.id.btn_action).text = actionFee
                }
                // For example, an errorCode other than CREDITS_REQUIRED lands here, so the same
                // btn_action reports index 1 instead.
                requireView().findViewById<TextView>(R.id.btn_action)
                    .setOnClickListener(TwoButtonClickHandler(this@FeeAndCreditsTwoButtonDialog, it, 1))
            }

            requireView().findViewById<TextView>(R.id.btn_cancel)
                .setOnClickListener(CancelClickHandler(this@FeeAndCreditsTwoButtonDialog))

        } ?: dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val DEFAULT_REQUEST_CODE = 0
    }
}
