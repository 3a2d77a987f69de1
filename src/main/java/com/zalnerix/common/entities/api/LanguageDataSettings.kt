package com.zalnerix.common.entities.api

/** One language the app is offered in, and whether it is the member's. */
data class LanguageDataSettings(
    val codeLanguage: String,
    val languageName: String = "",
    val selected: Boolean = false
)
