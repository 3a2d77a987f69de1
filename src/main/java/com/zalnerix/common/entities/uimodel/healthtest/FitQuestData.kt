package com.zalnerix.common.entities.uimodel.healthtest

/** Dated assessment results that share one table of values: a row a date, each opening the table. */
data class FitQuestData(
    val values: ArrayList<FitQuestValue>,
    val tableData: FitQuestTable
)
