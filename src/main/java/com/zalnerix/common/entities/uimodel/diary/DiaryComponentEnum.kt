package com.zalnerix.common.entities.uimodel.diary

/** The diary card kinds; value is the card's view type in the diary list. */
enum class DiaryComponentEnum(val value: Int) {
    HEALTH_SCORE(10), ASSISTANT(11), WEIGHT(12), TRAINING(13), DIET(14), DIARY(15), CHAT(16)
}
