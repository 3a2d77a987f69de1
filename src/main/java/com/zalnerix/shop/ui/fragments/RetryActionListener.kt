/*
 * Dialog callback that restarts the fragment's product search, cancelling any search still
 * running.
 */
package com.zalnerix.shop.ui.fragments

import app.dialog.ResultScreenFragment

class RetryActionListener(private val fragment: MainShopFragment) : ResultScreenFragment.ActionCallback {
    override fun onAction() {
        fragment.searchProducts()
    }
}
