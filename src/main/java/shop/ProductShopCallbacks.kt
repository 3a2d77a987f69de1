package shop

import base.BaseView
import com.zalnerix.common.utils.ShopOrderType

/**
 * Sort, search and filter actions from the shop header. Implementers must also satisfy BaseView.
 */
interface ProductShopCallbacks : BaseView {

    /**
     * Perform a search of products order by
     * [sortType]
     */
    fun onSortSelected(sortType: ShopOrderType?)

    /**
     * Perform the action when the user clicks on the search text view
     */
    fun onSearchClicked()

    /**
     * Perform the action when a user clicks on the filter button
     */
    fun onFilterClicked()

}
