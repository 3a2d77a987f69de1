/*
 * Diary card that only wires navigation: bindView stores the card's view and loadData sets the tap
 * that starts HealthScoreActivity, so bindView must run first or the lateinit view throws.
 */
package diary

import android.content.Intent
import android.view.View
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.diary.DiaryComponentEnum
import com.zalnerix.healthscore.ui.activities.HealthScoreActivity
import components.DiaryComponent

/** Health-score card in the diary: a tap opens the health score. */
internal class HealthScoreDiaryComponent : DiaryComponent {
    private lateinit var viewComponent: View

    override fun bindView(view: View) {
        viewComponent = view
    }

    override fun loadData() {
        // Each loadData call replaces the card's single click listener, so reloading does not
        // stack taps.
        viewComponent.findViewById<View>(R.id.cardview_item_health_score).setOnClickListener {
            it.context.startActivity(Intent(it.context, HealthScoreActivity::class.java))
        }
    }

    override fun getComponentType(): DiaryComponentEnum = DiaryComponentEnum.HEALTH_SCORE
}
