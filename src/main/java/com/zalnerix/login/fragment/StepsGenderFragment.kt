/*
 * Shows the first sign-up step, which asks for gender. It fills the shared header and gives the
 * male card, the female card, the back icon and the tv_why_need_data text each a
 * GenderClickListener with its own integer code from 0 to 3. What each tap does is left to those
 * listeners, and the fragment keeps no selection state of its own.
 */
package com.zalnerix.login.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.proyecto.cmasclub.tgcustom.R
import signup.GenderClickListener
import signup.GenderViewModel

class StepsGenderFragment : Fragment() {

    /**
     * Read lazily from the fragment's arguments the first time args is accessed.
     */
    val args: GenderViewModel by navArgs<GenderViewModel>()
    lateinit var navController: NavController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_steps_gender, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // lateinit: reading navController before onViewCreated throws.
        navController = view.findNavController()
        // The step string is formatted with 1 and 3 here, while the birthdate and height steps
        // pass 2 and 3 and 3 and 3.
        view.findViewById<TextView>(R.id.header_title_double_text)
            .setText(getString(R.string.txt_steps_sign_up, 1, 3))
        view.findViewById<TextView>(R.id.header_subtitle_double_text)
            .setText(getString(R.string.txt_are_you_gender))
        requireView().findViewById<CardView>(R.id.btn_gender_male)
            .setOnClickListener(GenderClickListener(this, 0))
        requireView().findViewById<CardView>(R.id.btn_gender_female)
            .setOnClickListener(GenderClickListener(this, 1))
        view.findViewById<View>(R.id.iv_back)
            .setOnClickListener(GenderClickListener(this, 2))
        requireView().findViewById<TextView>(R.id.tv_why_need_data)
            .setOnClickListener(GenderClickListener(this, 3))
    }
}
