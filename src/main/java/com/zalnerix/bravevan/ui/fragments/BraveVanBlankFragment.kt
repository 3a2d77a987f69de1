/*
 * Shows a static layout with no state or behavior of its own. The view is inflated without
 * attaching it to the container, because the fragment manager adds the returned view itself.
 */
package com.zalnerix.bravevan.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.proyecto.cmasclub.tgcustom.R

/** [A simple [Fragment] subclass.] */
class BraveVanBlankFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_blank, container, false)
}
