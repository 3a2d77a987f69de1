/*
 * Reads the product screen's required idProduct argument out of a navigation Bundle.
 */
package shop2

import android.os.Bundle
import androidx.navigation.NavArgs
import app.click.BundleArgumentChecker

data class ShopProductFragmentArgs(val idProduct: Int): NavArgs {

    companion object{
        @JvmStatic
        fun fromBundle(bundle: Bundle): ShopProductFragmentArgs {
            // A missing key throws below rather than quietly giving getInt's default of 0, which
            // would look like a real product id.
            val idProduct: Int = if (BundleArgumentChecker.hasArgument(
                    bundle,
                    "bundle",
                    ShopProductFragmentArgs::class.java,
                    "idProduct"
                )
            ) {
                bundle.getInt("idProduct")
            } else {
                throw IllegalArgumentException("Required argument \"idProduct\" is missing and does not have an android:defaultValue")
            }
            return ShopProductFragmentArgs(idProduct = idProduct)
        }
    }
}
