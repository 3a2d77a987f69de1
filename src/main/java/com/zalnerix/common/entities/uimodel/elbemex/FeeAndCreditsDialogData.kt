package com.zalnerix.common.entities.uimodel.elbemex

import app.dialog.DialogActionListener

/**
 * Input of the fee-and-credits dialogs. errorCode 7033 offers credits in the two-button dialog;
 * a null action text keeps the layout's label. The listener gets onAccept for credits and
 * onCancel for the fee.
 */
data class FeeAndCreditsDialogData(
    val title: String,
    val message: String,
    val errorCode: Int,
    val actionCredits: String? = null,
    val actionFee: String? = null,
    val listener: DialogActionListener? = null
)
