/*
 * Navigation directions that follow the action_nav_to_shop_product action and carry the product id
 * under the "idProduct" key.
 */
package shop2

import android.os.Bundle
import androidx.navigation.NavDirections
import com.proyecto.cmasclub.tgcustom.R

data class ActionNavToShopProduct(val idProduct: Int) : NavDirections {
    override fun getArguments(): Bundle = Bundle().apply {
        putInt("idProduct", idProduct)
    }

    override fun getActionId(): Int = R.id.action_nav_to_shop_product
}
