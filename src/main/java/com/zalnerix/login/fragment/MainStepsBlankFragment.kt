/*
 * Shows the fragment_blank layout and holds no state or logic of its own.
 */
package com.zalnerix.login.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.proyecto.cmasclub.tgcustom.R

class MainStepsBlankFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
       return inflater.inflate(R.layout.fragment_blank, container, false)
    }

    /**
     * Only calls the superclass, so it behaves like the inherited method.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
