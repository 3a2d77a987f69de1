package com.zalnerix.profile.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.proyecto.cmasclub.tgcustom.R

/**
 * This fragment only inflates fragment_nav_profile. The i1 and l1 overrides do nothing beyond
 * calling the superclass.
 */
class NavProfileFragment : Fragment() {

    override fun i1(savedInstanceState: Bundle?) {
        super.i1(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_nav_profile, container, false)
    }

    override fun l1() {
        super.l1()
    }

}
