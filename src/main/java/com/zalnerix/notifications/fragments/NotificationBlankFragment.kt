/*
 * This fragment has no behavior of its own: it inflates the blank layout, and its onDestroyView
 * only defers to the superclass.
 */
package com.zalnerix.notifications.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.proyecto.cmasclub.tgcustom.R

class NotificationBlankFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_blank, container, false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
