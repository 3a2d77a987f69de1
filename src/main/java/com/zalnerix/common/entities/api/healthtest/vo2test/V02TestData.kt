package com.zalnerix.common.entities.api.healthtest.vo2test

/** The member's VO2 tests. */
class V02TestData : ArrayList<V02TestItem>()
