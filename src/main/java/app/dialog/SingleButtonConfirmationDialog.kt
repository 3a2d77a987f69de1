/*
 * A non-cancelable dialog with one accept button, configured from a
 * DialogConfirmationDataSingleButton. newInstance creates the dialog and stores the config.
 * onViewCreated then fills the title, message and optional accept label, makes the message
 * scrollable, and passes the click to ClickHandler with the dialog and the config. If config is
 * null when the view is created, the dialog dismisses itself.
 */
package app.dialog

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.click.ClickHandler
import com.proyecto.cmasclub.tgcustom.R

class SingleButtonConfirmationDialog : DialogFragment() {

    /**
     * Assigned by newInstance; as a plain field it is not kept when the system recreates the
     * fragment.
     */
    var config: DialogConfirmationDataSingleButton? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_layout_confirmation_single_button, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        config?.let {
            requireView().findViewById<TextView>(R.id.dialog_title).text = it.title
            requireView().findViewById<TextView>(R.id.dialog_message).text = it.message
            // Lets a long message scroll inside its TextView instead of being cut off at the
            // view's height.
            requireView().findViewById<TextView>(R.id.dialog_message).movementMethod = ScrollingMovementMethod()
            // Without acceptText, the button keeps its label from the layout.
            if (it.acceptText != null) {
                requireView().findViewById<TextView>(R.id.btn_accept).text = it.acceptText
            }
            requireView().findViewById<TextView>(R.id.btn_accept).setOnClickListener(
                ClickHandler(
                    this@SingleButtonConfirmationDialog,
                    it
                )
            )
        } ?: dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val DEFAULT_REQUEST_CODE = 0

        /**
         * Use this factory so config is set before onViewCreated reads it.
         */
        fun newInstance(data: DialogConfirmationDataSingleButton): SingleButtonConfirmationDialog {
            val dialog = SingleButtonConfirmationDialog()
            dialog.config = data
            return dialog
        }
    }
}
