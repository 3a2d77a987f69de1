/*
 * Toggles a health score card's content between shown and gone, and rotates its arrow to 180
 * degrees when open and 0 when closed; the toggle never touches the fragment or item it holds.
 */
package app.diet.intake

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.zalnerix.common.entities.uimodel.healthscore.HealthScoreItems
import com.zalnerix.healthscore.ui.fragments.MainHealthScoreFragment

/** Opens or closes a health score card's indicators and turns its arrow to match. */
class ExpandCollapseListener(
    private val content: LinearLayout,
    private val arrow: ImageView,
    private val fragment: MainHealthScoreFragment,
    private val item: HealthScoreItems
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Any state other than VISIBLE, INVISIBLE included, counts as closed, so a tap opens it.
        val expand = content.visibility != View.VISIBLE
        content.visibility = if (expand) View.VISIBLE else View.GONE
        arrow.rotation = if (expand) 180f else 0f
    }
}
