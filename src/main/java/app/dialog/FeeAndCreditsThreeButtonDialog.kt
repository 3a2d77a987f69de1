/*
 * A non-cancelable dialog that shows a FeeAndCreditsDialogData with three buttons: credits, fee
 * and cancel. The caller sets feeData before the view is created; if it is still null,
 * onViewCreated dismisses the dialog. Both action buttons share ThreeButtonClickHandler and are
 * told apart by an index, 0 for credits and 1 for fee. Cancel goes to CancelClickHandler with only
 * the dialog.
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

class FeeAndCreditsThreeButtonDialog : DialogFragment() {

    /**
     * Must be assigned between construction and onViewCreated, because nothing restores it after
     * the fragment is recreated.
     */
    var feeData: FeeAndCreditsDialogData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fee_and_credits_dialog_with_three_button, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        feeData?.let {
            requireView().findViewById<TextView>(R.id.dialog_title).text = it.title
            requireView().findViewById<TextView>(R.id.dialog_message).text = it.message
            // A null action text keeps the label from the layout, but the button is still wired
            // below.
            if (it.actionCredits != null) {
                requireView().findViewById<TextView>(R.id.btn_actionCredits).text = it.actionCredits
            }
            if (it.actionFee != null) {
                requireView().findViewById<TextView>(R.id.btn_actionFee).text = it.actionFee
            }

            // Index 0 tells the shared handler that the credits button was pressed.
            requireView().findViewById<TextView>(R.id.btn_actionCredits)
                .setOnClickListener(ThreeButtonClickHandler(this@FeeAndCreditsThreeButtonDialog, it, 0))

            // Index 1 marks the fee button for the same handler type.
            requireView().findViewById<TextView>(R.id.btn_actionFee)
                .setOnClickListener(ThreeButtonClickHandler(this@FeeAndCreditsThreeButtonDialog, it, 1))

            requireView().findViewById<TextView>(R.id.btn_cancel)
                .setOnClickListener(CancelClickHandler(this@FeeAndCreditsThreeButtonDialog))


        } ?: dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val DEFAULT_REQUEST_CODE = 0
    }
}
