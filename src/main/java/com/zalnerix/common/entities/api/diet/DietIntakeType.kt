package com.zalnerix.common.entities.api.diet

import android.content.Context
import com.proyecto.cmasclub.tgcustom.R

/** The meals of a day, by the id the diet gives each intake. */
enum class DietIntakeType(val idIntake: Int, val title: Int) {
    BREAKFAST(1, R.string.txt_intake_breakfast),
    MID_MORNING(2, R.string.txt_intake_mid_morning),
    LUNCH(3, R.string.txt_intake_lunch),
    SNACK(4, R.string.txt_intake_snack),
    DINNER(5, R.string.txt_intake_dinner);

    companion object {
        fun getResStringWithIntakeType(context: Context, idIntake: Int): String =
            values().firstOrNull { it.idIntake == idIntake }?.let { context.getString(it.title) } ?: ""
    }
}
