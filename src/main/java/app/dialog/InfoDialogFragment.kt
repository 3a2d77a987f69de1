/*
 * Shows a frameless dialog whose header, message and button text come from an InfoDataModel that
 * the caller assigns before showing it. onCreate sets the style, onCreateView inflates the layout,
 * and onViewCreated copies each non-null field into its view and wires the close icon and the
 * finish button. If no data was assigned, it dismisses at once.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.commons.InfoDataModel

class InfoDialogFragment : DialogFragment() {
    companion object {
        const val ZERO = 0
    }

    /**
     * Read only in onViewCreated, so it must be set before the view is created; it lives only in
     * this instance, not in the fragment's arguments.
     */
    var infoData: InfoDataModel? = null

    interface InfoActionListener {
        fun onConfirm()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is built, for the frame style and theme to
        // take effect.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_MyApp)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_info, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The close icon only dismisses; it never goes through the finish button's click handling.
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        // Without data there is nothing to show, so the dialog closes itself
        infoData?.let { data ->
            data.title?.let {
                // A null field leaves the layout's own text in place, so only the strings that are
                // provided override it.
                view.findViewById<TextView>(R.id.header_title_double_text).text = it
            }
            data.subtitle?.let {
                view.findViewById<TextView>(R.id.header_subtitle_double_text).text = it
            }

            data.message?.let {
                requireView().findViewById<TextView>(R.id.tv_info_message).text = it
            }
            data.textButton?.let {
                requireView().findViewById<Button>(R.id.btn_info_finish).text = it
            }
            // Finish dismisses, then the caller's listener, if any, runs (app.click.ClickHandler kind 8).
            requireView().findViewById<Button>(R.id.btn_info_finish).setOnClickListener(app.click.ClickHandler(this, data))
        } ?: dismiss()
    }
}
