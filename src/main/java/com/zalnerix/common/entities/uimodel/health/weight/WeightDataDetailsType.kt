/*
 * Maps each of the nine body-composition values to a label and an icon; all nine use the same
 * drawable, so only the label tells them apart on screen.
 */
package com.zalnerix.common.entities.uimodel.health.weight

import com.proyecto.cmasclub.tgcustom.R

/** The body-composition values of a smart-scale weigh-in, each with its name and icon. */
enum class WeightDataDetailsType(val resourceText: Int, val resourceIcon: Int) {
    /**
     * Both arguments are Int, so text and icon swapped would still compile; text comes first.
     */
    WEIGHT(R.string.txt_weight_detail_weight, R.drawable.ic_health_score_category),
    MUSCLE_MASS(R.string.txt_weight_detail_muscle_mass, R.drawable.ic_health_score_category),
    BODY_FAT(R.string.txt_weight_detail_body_fat, R.drawable.ic_health_score_category),
    VISCERAL_FAT(R.string.txt_weight_detail_visceral_fat, R.drawable.ic_health_score_category),
    BASAL_METABOLISM(R.string.txt_weight_detail_basal_metabolism, R.drawable.ic_health_score_category),
    BONE_MASS(R.string.txt_weight_detail_bone_mass, R.drawable.ic_health_score_category),
    PORCENTAGE_WATER(R.string.txt_weight_detail_water, R.drawable.ic_health_score_category),
    /**
     * IMC and METABOLIC_AGE take labels outside the txt_weight_detail_ names.
     */
    IMC(R.string.txt_imc, R.drawable.ic_health_score_category),
    METABOLIC_AGE(R.string.txt_metabolic_age, R.drawable.ic_health_score_category)
}
