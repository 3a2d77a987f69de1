package com.zalnerix.common.entities.api.healthtest.strengthtest

/** The member's strength tests, every exercise type together. */
class StrengthTestData : ArrayList<StrengthTestDataItem>()
