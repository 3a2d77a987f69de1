/*
 * Opens a shop product. After setting its layout, it finds the NavHostFragment, builds
 * ActionToShopProduct from the productId navigation argument, and navigates only if the current
 * destination defines that action.
 */
package com.zalnerix.shop.ui.activities

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navArgs
import args.ShopProductArgs
import base.BaseActivity
import com.proyecto.cmasclub.tgcustom.R
import shop2.ActionToShopProduct

/**
 * Activity to manage ShopProduct
 */
class ShopProductActivity : BaseActivity() {

    private val navArgs: ShopProductArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_product)
        val supportFragment =
            supportFragmentManager.findFragmentById(R.id.fragment_navHost) as NavHostFragment
        val navController = supportFragment.navController

        val action = ActionToShopProduct(navArgs.productId)
        // navigate throws IllegalArgumentException when the current destination cannot resolve the
        // action, so this check skips navigation in that case.
        if (navController.currentDestination?.getAction(R.id.action_to_shop_product) != null) {
            navController.navigate(action)
        }
    }
}
