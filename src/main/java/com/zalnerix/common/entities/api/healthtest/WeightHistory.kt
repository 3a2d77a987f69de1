package com.zalnerix.common.entities.api.healthtest

/** The member's past weigh-ins. */
class WeightHistory : ArrayList<WeightHistoryItem>()
