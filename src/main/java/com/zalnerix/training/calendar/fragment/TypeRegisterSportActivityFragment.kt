/*
 * Screen where the user picks one of two registration kinds, center classes or sport, before
 * opening the registration form. Two custom selectors behave as one exclusive choice, which is
 * stored in selectedPosition. That value decides whether the register button is enabled. Pressing
 * the button forwards the incoming navigation arguments along with the chosen type.
 */
package com.zalnerix.training.calendar.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import com.proyecto.cmasclub.tgcustom.R
import kotlinx.android.synthetic.main.fragment_type_register_sport_activity.*
import typeregister.TypeRegisterArgs

class TypeRegisterSportActivityFragment : Fragment() {

    private lateinit var navController: NavController
    private val args by navArgs<TypeRegisterArgs>()

    /**
     * Holds -1 while nothing is chosen, 0 after the classes selector is tapped and 1 after the
     * sport selector is tapped.
     */
    private var selectedPosition = -1

    fun updateRegisterButton() {
        // The button is enabled exactly when a choice exists. Each selector click calls this right
        // after updating selectedPosition.
        btn_type_activity_register.isEnabled = selectedPosition != -1
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_type_register_sport_activity, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = Navigation.findNavController(view)
        toolbar_component.findViewById<View>(R.id.iv_close).setOnClickListener {
            navController.popBackStack()
        }
        // Both selectors include the same layout, so each lookup of rb_single_selector is scoped
        // to its own container to reach the right radio button.
        val radioActivity = btn_activity_select.findViewById<RadioButton>(R.id.rb_single_selector)
        radioActivity.text = getString(R.string.txt_sport_center_classes)
        val radioSport = btn_sport_select.findViewById<RadioButton>(R.id.rb_single_selector)
        radioSport.text = getString(R.string.txt_sport)

        // A tap anywhere on the clicker area checks this radio button and unchecks the other by
        // hand, which keeps the two choices mutually exclusive.
        btn_activity_select.findViewById<View>(R.id.single_selector_clicker).setOnClickListener {
            radioActivity.isChecked = true
            radioSport.isChecked = false
            selectedPosition = 0
            updateRegisterButton()
        }

        btn_sport_select.findViewById<View>(R.id.single_selector_clicker).setOnClickListener {
            radioActivity.isChecked = false
            radioSport.isChecked = true
            selectedPosition = 1
            updateRegisterButton()
        }

        btn_type_activity_register.setOnClickListener {
            // The received arguments are forwarded with the chosen type: sport (13) or center classes.
            navController.navigate(R.id.registerSportActivityFragment, args.toBundle().apply {
                // The received arguments are copied into a bundle and "type" is added to it. A
                // position of 1 gives TYPE_SPORT; any other position, including 0, gives 0.
                putInt("type", if (selectedPosition == 1) TypeRegisterArgs.TYPE_SPORT else 0)
            })
        }
    }
}
