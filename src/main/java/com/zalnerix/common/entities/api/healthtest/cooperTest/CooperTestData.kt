package com.zalnerix.common.entities.api.healthtest.cooperTest

/** The member's Cooper tests. */
class CooperTestData : ArrayList<CooperTestItem>()
