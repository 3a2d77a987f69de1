package com.zalnerix.common.entities.uimodel.profile

/** One option of the progress tab: its label and the test it opens. */
data class ProgressProfileOptions(val name: String, val type: ProgressProfileOptionsType)
