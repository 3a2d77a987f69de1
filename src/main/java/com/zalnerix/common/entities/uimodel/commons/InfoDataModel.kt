package com.zalnerix.common.entities.uimodel.commons

import app.dialog.InfoDialogFragment

/**
 * Texts of InfoDialogFragment; a null text keeps the layout's own.
 */
data class InfoDataModel(
    val title: String? = null,
    val subtitle: String? = null,
    val message: String? = null,
    val textButton: String? = null,
    val listener: InfoDialogFragment.InfoActionListener? = null
)
