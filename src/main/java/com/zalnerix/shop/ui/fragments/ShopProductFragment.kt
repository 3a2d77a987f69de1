/*
 * Shows one shop product, first the one named by the navigation argument, and can switch to
 * another product in place. The view model's product and message streams are observed by two
 * ShopProductObserver instances bound to this view and removed again in onDestroyView.
 */
package com.zalnerix.shop.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.shop.Product
import kotlinx.android.synthetic.main.fragment_shop_product.*
import shop2.ShopProductFragmentArgs
import shop2.ShopProductObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import shop.ProductDetailListener
import viewmodel.ShopProductViewModel

class ShopProductFragment : Fragment(), ProductDetailListener {
    lateinit var navController: NavController

    val viewModel: ShopProductViewModel by viewModel()
    private val navArgs: ShopProductFragmentArgs by navArgs()

    // One observer class handles both streams: 0 for the product state, 1 for the message
    private val productObserver = ShopProductObserver(this, 0)
    private val messageObserver = ShopProductObserver(this, 1)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_shop_product, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = view.findNavController()

        viewModel.product.observe(viewLifecycleOwner, productObserver)
        viewModel.message.observe(viewLifecycleOwner, messageObserver)
        // Each new view loads the product from the argument, after both observers are attached.
        viewModel.load(navArgs.idProduct)
    }

    override fun onProductClick(product: Product) {
        // Switches this same screen to another product instead of navigating: the buy button is
        // hidden and the overlay shown before the new id loads.
        layout_btn_buy_from_web.visibility = View.GONE
        frame_loading.visibility = View.VISIBLE
        viewModel.load(product.id)
    }

    override fun onClick() {
        // Closes the whole hosting activity, not just this fragment.
        activity?.finish()
    }

    override fun onDestroyView() {
        viewModel.product.removeObserver(productObserver)
        viewModel.message.removeObserver(messageObserver)
        super.onDestroyView()
    }
}
