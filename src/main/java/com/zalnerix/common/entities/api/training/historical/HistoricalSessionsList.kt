package com.zalnerix.common.entities.api.training.historical

/** An exercise's history: the series the member did, one entry a month. */
class HistoricalSessionsList : ArrayList<HistoricalMonth>()

/** The series of one month (1 to 12) of an exercise's history. */
data class HistoricalMonth(val month: Int, val sessions: ArrayList<HistoricalSession>)
