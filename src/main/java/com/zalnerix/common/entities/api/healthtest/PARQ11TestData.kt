package com.zalnerix.common.entities.api.healthtest

/** The member's PAR-Q answers. */
data class PARQ11TestData(
    val listQuestion: ArrayList<ParQ11Question>
)
