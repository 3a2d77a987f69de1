package com.zalnerix.common.entities.uimodel.commons

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One answer card of a satisfaction result screen: its label and picture.
 */
data class Satisfaction(
    @StringRes val resourceString: Int,
    @DrawableRes val resourceImage: Int
)
