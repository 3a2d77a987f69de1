/*
 * Dialog callback that turns the action into a back press on the hosting activity, when attached.
 */
package com.zalnerix.shop.ui.fragments

import app.dialog.ResultScreenFragment

class BackActionListener(private val fragment: MainShopFragment) : ResultScreenFragment.ActionCallback {
    override fun onAction() {
        fragment.activity?.onBackPressed()
    }
}
