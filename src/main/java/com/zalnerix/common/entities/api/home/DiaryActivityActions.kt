package com.zalnerix.common.entities.api.home

/** What a diary entry is, by DiaryActivity.action: a booked class, an induction task or a service. */
enum class DiaryActivityActions(val id: Int) {
    ACTIVITY(0),
    INDUCTION_TASK(1),
    SERVICE(2)
}
