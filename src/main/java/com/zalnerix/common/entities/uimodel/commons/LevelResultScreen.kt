package com.zalnerix.common.entities.uimodel.commons

/**
 * Tone of a result screen; picks its colour and header.
 */
enum class LevelResultScreen {
    SUCCESS,
    WARNING,
    ERROR
}
