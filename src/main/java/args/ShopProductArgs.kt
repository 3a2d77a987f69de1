/*
 * Reads the product id from the Bundle's "idProduct" int; a missing key gives 0.
 */
package args

import android.os.Bundle
import androidx.navigation.NavArgs

/** ShopProductActivity's extras: the product to show. */
data class ShopProductArgs(val productId: Int) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ShopProductArgs = ShopProductArgs(bundle.getInt("idProduct"))
    }
}
