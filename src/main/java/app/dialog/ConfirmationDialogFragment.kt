/*
 * Shows a confirmation dialog whose message, accept-button label and cancelability come from a
 * SimpleDialogConfirmationData stored on the instance. onCreate reads the cancel flag and
 * onViewCreated fills the layout, so config must be assigned before the fragment is created, as
 * newInstance does.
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

class ConfirmationDialogFragment : DialogFragment() {

    /**
     * Kept only in this field, not in the arguments bundle; when it is null at view creation the
     * dialog dismisses itself.
     */
    var config: SimpleDialogConfirmationData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no config the dialog stays cancelable.
        isCancelable = config?.isCancelable ?: true
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_simple_layout_confirmation, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        config?.let {
            requireView().findViewById<TextView>(R.id.dialog_message).text = it.message
            // Without acceptText the button keeps the label from the layout.
            it.acceptText?.also {
                requireView().findViewById<TextView>(R.id.btn_accept).text = it
            }
            requireView().findViewById<TextView>(R.id.btn_accept)
                    .setOnClickListener(ClickHandler(this, it))
        } ?: dismiss()


    }




    companion object {

        const val DEFAULT_REQUEST = 0


        fun newInstance(config: SimpleDialogConfirmationData): ConfirmationDialogFragment {

            return ConfirmationDialogFragment().apply {
                this.config = config
            }

        }
    }
}
