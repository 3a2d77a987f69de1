package extensions

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes

/**
 * Puts the string label, read through this view's context, into target.
 */
fun View.bindLabel(@StringRes label: Int, target: TextView) {
    target.text = context.getString(label)
}
