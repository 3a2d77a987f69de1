/*
 * The seven health score categories, each giving its ring colour, icon and name resource; every
 * category shares one drawable, so colour and name are what set them apart.
 */
package com.zalnerix.common.entities.uimodel.healthscore

import com.proyecto.cmasclub.tgcustom.R

/** The health score categories, each with its ring colour, icon and name. */
enum class HealthScoreType(val resourceColor: Int, val resourceIcon: Int, val nameId: Int) {
    /**
     * Order is colour, icon, name, unlike WeightDataDetailsType, which puts text first; all three
     * are Int, so a mix-up compiles and only shows at run time.
     */
    RISK_FACTORS(R.color.health_score_risk_factors, R.drawable.ic_health_score_category, R.string.txt_health_score_risk_factors),
    HEALTH_PERCEPTION(R.color.health_score_health_perception, R.drawable.ic_health_score_category, R.string.txt_health_score_health_perception),
    SLEEP_QUALITY(R.color.health_score_sleep_quality, R.drawable.ic_health_score_category, R.string.txt_health_score_sleep_quality),
    MENTAL_HEALTH(R.color.health_score_mental_health, R.drawable.ic_health_score_category, R.string.txt_health_score_mental_health),
    NUTRITION_DIET(R.color.health_score_nutrition_diet, R.drawable.ic_health_score_category, R.string.txt_health_score_nutrition_diet),
    PHYSICAL_ACTIVITY(R.color.health_score_physical_activity, R.drawable.ic_health_score_category, R.string.txt_health_score_physical_activity),
    PHYSICAL_CAPACITY(R.color.health_score_physical_capacity, R.drawable.ic_health_score_category, R.string.txt_health_score_physical_capacity)
}
