package com.zalnerix.common.entities.api.healthtest.measurements

/** The member's body-perimeter measurements, every body part together. */
class MeasurementsListData : ArrayList<MeasurementsDataItem>()
