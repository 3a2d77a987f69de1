/*
 * A frameless, non-cancelable loading dialog with the white loading style and a fixed layout,
 * needing no data from the caller. While it is shown, it asks the window to draw the system bar
 * background and paints the status bar white. When its view is destroyed, it paints the status bar
 * gray before calling super.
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

class LoadingMessageDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME drops the default dialog frame, so only the layout and the theme are
        // visible.
        setStyle(STYLE_NO_FRAME, R.style.DialogLoadingStyle_White)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_loading_message_layout, container, false)
    }

    override fun onDestroyView() {
        // The color is set before super.onDestroyView, while the dialog and its window can still
        // be reached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog?.window?.statusBarColor = resources.getColor(R.color.gray, null)
        } else {
            // getColor with a theme argument exists only from API 23, so older versions use the
            // deprecated overload.
            @Suppress("DEPRECATION")
            dialog?.window?.statusBarColor = resources.getColor(R.color.gray)
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without this flag the window does not draw the status bar background, so setting
        // statusBarColor would have no visible effect.
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dialog?.window?.statusBarColor = resources.getColor(R.color.white, null)
        } else {
            @Suppress("DEPRECATION")
            dialog?.window?.statusBarColor = resources.getColor(R.color.white)
        }
    }

    /**
     * A callback contract for accept, entered message text and cancel.
     */
    interface LoadingMessageListener {
        fun onAccept()
        fun onMessageEntered(message: String)
        fun onCancel()
    }
}
