/*
 * Serves two screens from one layout, and picks between them by whether the "captureInfo" argument
 * is present. Without it the screen shows the instructions title and message, and its button pops
 * the back stack. With it the screen shows the thanks title and a message formatted with
 * captureInfo, and its button finishes the hosting activity. The arguments use the keys set by
 * BraveVanListDirections; the logo falls back to ic_common_icon, and the button keeps its layout
 * color when no primaryColor is given.
 */
package com.zalnerix.bravevan.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import app.induction.PrimaryColor
import com.proyecto.cmasclub.tgcustom.R

/**
 * The induction assistant's instructions and thanks screens (the "captureInfo" argument is only
 * given to the thanks screen): the logo, a text and a button that goes back or closes the assistant.
 */
class BraveVanInfoFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_brave_van_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // requireArguments throws if the fragment was created without a bundle, so this screen
        // must be reached through a navigation action that carries one.
        val args = requireArguments()
        val captureInfo = args.getString("captureInfo")
        view.findViewById<ImageView>(R.id.iv_brave_van_info_logo).setImageResource(args.getInt("logo", R.drawable.ic_common_icon))
        view.findViewById<TextView>(R.id.tv_brave_van_info_title).setText(
            if (captureInfo == null) R.string.txt_instructions_title else R.string.txt_thanks_title
        )
        view.findViewById<TextView>(R.id.tv_brave_van_info_text).text =
            captureInfo?.let { getString(R.string.txt_thanks_message, it) } ?: getString(R.string.txt_instructions_message)
        val button = view.findViewById<Button>(R.id.btn_brave_van_info)
        (args.getSerializable("primaryColor") as PrimaryColor?)?.let { button.setBackgroundColor(it.getFirstColor()) }
        button.setText(if (captureInfo == null) R.string.txt_understood else R.string.common_close)
        button.setOnClickListener {
            // The instructions button returns to the previous screen, while the thanks button
            // finishes the whole activity rather than just this screen.
            if (captureInfo == null) Navigation.findNavController(view).popBackStack() else activity?.finish()
        }
    }
}
