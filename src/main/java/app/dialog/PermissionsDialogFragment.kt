/*
 * Shows a frameless two-choice dialog filled from a PermissionDataModel, which carries both the
 * texts and the listener to notify. onCreate sets the style, onCreateView inflates the layout, and
 * onViewCreated copies each non-null text into its view. It then binds accept and cancel so each
 * calls the listener and then dismisses. If no data was assigned, it dismisses at once.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.component.HeaderDoubleText

class PermissionsDialogFragment : DialogFragment() {
    companion object {
        const val ZERO = 0
    }

    /**
     * Every field is optional: a null text keeps the layout's default, and a null listener makes
     * accept and cancel only close the dialog.
     */
    data class PermissionDataModel(
        var title:String? = null,
        var subtitle:String? = null,
        var message:String? = null,
        var descriptionmessage:String? = null,
        var acceptButton:String? = null,
        var cancelButton:String? = null,
        var listener: PermissionActionListener? = null
    )

    interface PermissionActionListener {
        fun onAccept()
        fun onCancel()
    }

    /**
     * Must be assigned before the view is created, since onViewCreated reads it once and ignores
     * later changes.
     */
    var permissionData: PermissionDataModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_MyApp)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_permissions_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Closing with the icon dismisses without calling onAccept or onCancel.
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            dismiss()
        }

        // Without data there is nothing to show, so the dialog closes itself
        permissionData?.let { data ->
            view.findViewById<HeaderDoubleText>(R.id.header_double_text).apply {
                data.title?.let {
                    findViewById<AppCompatTextView>(R.id.header_title_double_text).text = it
                }
                data.subtitle?.let {
                    findViewById<AppCompatTextView>(R.id.header_subtitle_double_text).text = it
                }
            }
            data.message?.let {
                requireView().findViewById<TextView>(R.id.tv_permission_message).text = it
            }
            data.descriptionmessage?.let {
                requireView().findViewById<TextView>(R.id.tv_permission_description).text = it
            }
            data.acceptButton?.let {
                requireView().findViewById<Button>(R.id.btn_permissions_accept).text = it
            }
            data.cancelButton?.let {
                // The cancel control is looked up as an AppCompatTextView, not a Button, so this
                // type must match the view's class in the layout.
                requireView().findViewById<AppCompatTextView>(R.id.btn_permissions_cancel).text = it
            }
            // The listener runs before dismiss, so its callback sees the dialog still attached.
            requireView().findViewById<Button>(R.id.btn_permissions_accept).setOnClickListener {
                data.listener?.onAccept()
                dismiss()
            }
            requireView().findViewById<AppCompatTextView>(R.id.btn_permissions_cancel).setOnClickListener {
                data.listener?.onCancel()
                dismiss()
            }
        } ?: dismiss()
    }
}
