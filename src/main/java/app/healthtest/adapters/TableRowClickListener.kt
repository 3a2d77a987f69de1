package app.healthtest.adapters

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

/** Opens or closes a results row's table and turns its arrow to match; code names the list it serves. */
class TableRowClickListener(
    private val table: LinearLayout,
    private val arrow: ImageView,
    private val code: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val open = table.visibility != View.VISIBLE
        table.visibility = if (open) View.VISIBLE else View.GONE
        arrow.rotation = if (open) 180f else 0f
    }
}
