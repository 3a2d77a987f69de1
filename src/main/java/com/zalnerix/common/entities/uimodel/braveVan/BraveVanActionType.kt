package com.zalnerix.common.entities.uimodel.braveVan

import com.proyecto.cmasclub.tgcustom.R

/** An induction task's state as the server numbers it, with its icon, tint and dated status line. */
enum class BraveVanActionType(val id: Int, val resourceImage: Int, val resourceColor: Int?, val resourceString: Int) {
    ACTION_PENDING(0, R.drawable.ic_round, R.color.common_text, R.string.txt_task_recommended_on),
    ACTION_ASSIGNED(1, R.drawable.ic_booking_info, R.color.corporate_color, R.string.txt_task_scheduled_on),
    ACTION_PERFORMED(2, R.drawable.ic_check_circle, null, R.string.txt_task_done_on)
}
