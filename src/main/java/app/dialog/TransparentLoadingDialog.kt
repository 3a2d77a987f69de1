/*
 * A frameless, non-cancelable loading overlay with a semi-transparent style and no data from the
 * caller. While it is shown, it draws the system bar background and tints the status bar
 * semi-transparent white. When its view is destroyed, it sets the status bar to gray. It also
 * dismisses itself whenever the host pauses while it is visible, so it does not stay up across a
 * pause.
 */
package app.dialog

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.proyecto.cmasclub.tgcustom.R

class TransparentLoadingDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.DialogLoadingStyle_SemiTransparent)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_loading_layout, container, false)
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView so the dialog window is still available to recolor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog?.window?.statusBarColor = resources.getColor(R.color.gray, null)
        } else {
            @Suppress("DEPRECATION")
            dialog?.window?.statusBarColor = resources.getColor(R.color.gray)
        }
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Only a dialog that is currently visible is dismissed; one that is hidden or not attached
        // is left alone.
        if (isVisible) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This flag is needed for the statusBarColor set just below to be drawn at all.
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog?.window?.statusBarColor = resources.getColor(R.color.white_semi_transparent, null)
        } else {
            @Suppress("DEPRECATION")
            dialog?.window?.statusBarColor = resources.getColor(R.color.white_semi_transparent)
        }
    }
}
