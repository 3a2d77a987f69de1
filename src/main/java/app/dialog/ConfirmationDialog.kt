/*
 * A non-cancelable dialog that fills its title, message and accept label from a
 * DialogObligationData and passes accept clicks to ClickHandler along with the data. The caller
 * must assign data before the view is created, or onViewCreated dismisses the dialog. Only the
 * accept button is used; the cancel button is hidden.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.click.ClickHandler
import com.proyecto.cmasclub.tgcustom.R

class ConfirmationDialog : DialogFragment() {

    /**
     * This is a plain field, not arguments or saved state, so a fragment the system recreates
     * starts with null here and closes itself.
     */
    var data: DialogObligationData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_layout_confirmation, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        data?.let {
            requireView().findViewById<TextView>(R.id.dialog_title).text = it.title
            requireView().findViewById<TextView>(R.id.dialog_message).text = it.message
            // When acceptText is null, the label from the layout stays.
            if (it.acceptText != null) {
                requireView().findViewById<TextView>(R.id.btn_accept).text = it.acceptText
            }


            // GONE also frees the cancel button's space, so only the accept button remains in the
            // layout.
            requireView().findViewById<TextView>(R.id.btn_cancel).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.btn_accept)
                .setOnClickListener(ClickHandler(this@ConfirmationDialog, it))

        } ?: dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }
}
