/*
 * Navigation directions for the action_to_shop_product action, carrying the product id under
 * "idProduct".
 */
package shop2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.proyecto.cmasclub.tgcustom.R

data class ActionToShopProduct(val idProduct: Int) : NavDirections {
    override fun getArguments(): Bundle = Bundle().apply {
        putInt("idProduct", idProduct)
    }

    override fun getActionId(): Int = R.id.action_to_shop_product
}
