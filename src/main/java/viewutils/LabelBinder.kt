package viewutils

import android.view.View
import android.widget.TextView

/** Sets a string resource on a label, read with the context of view. */
object LabelBinder {
    fun bind(view: View, textRes: Int, label: TextView) {
        label.text = view.context.getString(textRes)
    }
}
