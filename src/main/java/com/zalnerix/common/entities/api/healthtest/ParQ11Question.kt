package com.zalnerix.common.entities.api.healthtest

/** One PAR-Q question and the member's yes/no answer. */
data class ParQ11Question(
    val question: String,
    val answer: Boolean
)
