package com.zalnerix.common.entities.uimodel.commons

/**
 * Content layout of a result screen.
 */
enum class TypeResultScreen {
    DOUBLE_TEXT,
    TRIPLE_TEXT,
    DOUBLE_BUTTON_TEXT,
    TRIPLE_BUTTON_TEXT,
    DOUBLE_TEXT_WITH_STAND_OUT,
    SATISFACTION,
    ADD_BOOKING_CALENDAR
}
