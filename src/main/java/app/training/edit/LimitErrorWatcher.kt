/*
 * Undoes the limit-error state set by EditButtonClickListener. The first text change after a
 * failed save hides the error text, returns the separator to the corporate color and shows the
 * edit button again.
 */
package app.training.edit

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.proyecto.cmasclub.tgcustom.R

class LimitErrorWatcher(
    private val errorText: TextView,
    private val separator: View,
    private val context: Context,
    private val editButton: ImageView,
    private val editText: EditText
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        errorText.visibility = View.GONE
        separator.setBackgroundColor(ContextCompat.getColor(context, R.color.corporate_color))
        editButton.visibility = View.VISIBLE
        // Removing itself makes the watcher one-shot, so each failed save attaches a fresh one.
        editText.removeTextChangedListener(this)
    }
}
