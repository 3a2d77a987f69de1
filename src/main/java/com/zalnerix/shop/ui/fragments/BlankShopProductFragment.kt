package com.zalnerix.shop.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.proyecto.cmasclub.tgcustom.R

/**
 * Fragment that only set layout for backgrounds Fragments from nav graph
 */
class BlankShopProductFragment : Fragment() {

    /**
     * This inflates an empty layout and keeps no state or listeners. It only acts as a placeholder
     * destination in the nav graph.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(
            R.layout.fragment_blank,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
