/*
 * Callback for the product detail list, adding a no-argument onClick to BaseView.
 */
package shop

import base.BaseView

interface ProductDetailListener : BaseView {
    fun onClick()
}
