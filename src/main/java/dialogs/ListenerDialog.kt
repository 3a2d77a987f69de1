package dialogs

import androidx.fragment.app.DialogFragment

/** A dialog that any of its views closes (DispatchingClickListener kind 5). */
open class ListenerDialog : DialogFragment() {
    fun dismissDialog() {
        dismiss()
    }
}
