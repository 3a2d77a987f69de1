/*
 * Shows the privacy policy on the shared generic text settings layout. onCreateView inflates that
 * layout, and onViewCreated fills its title and message from string resources and makes the close
 * icon trigger back navigation.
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
 * Settings fragment that show personal privacy policy
 */

class PrivacyPolicyFragment : Fragment() {

    companion object {
        const val DEFAULT_VALUE=0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?  {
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
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener { requireActivity().onBackPressed() }

        // requireView() returns the view just built by onCreateView, the same one passed in as
        // view. The message reuses the generic long text resource rather than a policy-specific
        // one.
        requireView().findViewById<TextView>(R.id.title_generic_text_settings).text=getString(R.string.btn_txt_privacy_policy)
        requireView().findViewById<TextView>(R.id.message_generic_text_settings).text=getString(R.string.txt_large_generic)
    }
}
