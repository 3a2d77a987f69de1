/*
 * Shows the delete-account notice in the shared generic text layout. It sets the title and picks
 * one of two messages from the user type id that AccountInfo returns.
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
import app.repository.AccountInfo
import app.ui.click.ClickHandler
import org.koin.android.ext.android.get

class DeleteAccountSettingsFragment : Fragment() {

    /**
     * Resolved from Koin on the first read, which happens in onViewCreated.
     */
    private val repository: AccountInfo by lazy(LazyThreadSafetyMode.NONE) {
        get<AccountInfo>()
    }

    companion object {
        const val fragmentRequestCode = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The generic layout is shared with other screens, so this screen's title and message are
        // set in onViewCreated.
        return inflater.inflate(R.layout.generic_text_settings_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener(
            ClickHandler(this)
        )

        requireView().findViewById<TextView>(R.id.title_generic_text_settings)
            .text = getString(R.string.btn_txt_delete_account)

        // "2918" identifies a potential user, who gets a different message
        requireView().findViewById<TextView>(R.id.message_generic_text_settings).text =
            if (repository.getUserTypeId() == "2918") {
                getString(R.string.txt_delete_account_potential_user)
            } else {
                // Any other type id gets the general delete-account text. Because == is null-safe,
                // this includes null.
                getString(R.string.txt_delete_account)
            }
    }
}
