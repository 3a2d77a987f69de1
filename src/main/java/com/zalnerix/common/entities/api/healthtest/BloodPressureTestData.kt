package com.zalnerix.common.entities.api.healthtest

/** The member's blood-pressure readings. */
class BloodPressureTestData : ArrayList<BloodPressureTestItem>()
