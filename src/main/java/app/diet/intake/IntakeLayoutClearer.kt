/*
 * Clears the wrapped layout by removing all of its child views.
 */
package app.diet.intake

import android.widget.LinearLayout
import app.common.Clearable

class IntakeLayoutClearer(
    private val layout: LinearLayout
) : Clearable {
    override fun clear() {
        layout.removeAllViews()
    }
}
