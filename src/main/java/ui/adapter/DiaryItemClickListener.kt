package ui.adapter

import android.os.Bundle
import android.view.View
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.home.DiaryActivity

/** A tap on a diary entry (kind 0 activity, 1 induction task, 2 service): its detail opens with the entry's id. */
class DiaryItemClickListener(
    private val data: DiaryActivity,
    private val holder: DiaryActivityViewHolder,
    private val kind: Int
) : View.OnClickListener {

    constructor(holder: DiaryActivityViewHolder, data: DiaryActivity) : this(data, holder, 0)

    override fun onClick(v: View) {
        val action = when (kind) {
            0 -> R.id.action_diary_to_activity_detail
            1 -> R.id.action_diary_to_induction_task
            else -> R.id.action_diary_to_service_detail
        }
        val navController = holder.navController
        if (navController.currentDestination?.getAction(action) != null) {
            navController.navigate(action, Bundle().apply { putInt("id", data.id) })
        }
    }
}
