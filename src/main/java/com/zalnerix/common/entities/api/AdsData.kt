/*
 * Holds one ad as plain data: ids, an image and link, a date range, an optional button image, link
 * and text that default to null, and display flags.
 */
package com.zalnerix.common.entities.api

import java.util.Date

data class AdsData(
    val id : Int,
    val idCenter : Long,
    val image : String,
    val url : String,
    val startData : Date,
    val endDate : Date,
    val imageBtnAndroid : String? = null,
    val urlBtnAndroid : String? = null,
    val textBtn: String? = null,
    val text : String?,
    val isClosable : Boolean,
    val internalSection : Int
)
