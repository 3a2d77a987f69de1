package com.zalnerix.common.entities.api.healthtest.flexibility

/** The member's flexibility tests. */
class FlexibilityTestData : ArrayList<FlexibilityTestItem>()
