/*
 * Shows the frequently asked questions in the shared generic text settings layout. The view is
 * inflated without attaching it; once created, its title and message are filled from string
 * resources and its close icon is wired to go back.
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

/** The settings' frequently asked questions. */
class FaqSettingsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.generic_text_settings_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Closing goes through the activity's back handling, so this screen is left the same way
        // the system back button leaves it.
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener { requireActivity().onBackPressed() }
        view.findViewById<TextView>(R.id.title_generic_text_settings).text = getString(R.string.txt_frecuent_questions)
        view.findViewById<TextView>(R.id.message_generic_text_settings).text = getString(R.string.txt_faq_message)
    }
}
