/*
 * Shows the terms of use on the same generic text settings layout as the privacy policy screen.
 * onCreateView inflates the layout, and onViewCreated wires the close icon to back navigation and
 * fills the title and message views from string resources.
 */
package com.zalnerix.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.proyecto.cmasclub.tgcustom.R

/**
 * Settings fragment that shows the terms of use
 */

class TermsOfUseSettingsFragment : Fragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(
            R.layout.generic_text_settings_layout,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(R.id.iv_close)
            .setOnClickListener { requireActivity().onBackPressed() }

        // Only the title string differs from the privacy policy screen; the message uses the same
        // generic long text resource.
        requireView().findViewById<TextView>(R.id.title_generic_text_settings).text =
            getString(R.string.btn_txt_terms_of_use)
        requireView().findViewById<TextView>(R.id.message_generic_text_settings).text =
            getString(R.string.txt_large_generic)


    }
}
