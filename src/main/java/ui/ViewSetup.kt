package ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/** Hides the soft keyboard when the user touches this view outside a text field. */
fun View.setup() {
    if (this !is EditText) {
        setOnTouchListener { v, _ ->
            (v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(v.windowToken, 0)
            false
        }
    }
}
