/*
 * Runs the height step. Depending on args.settings.isImperialMetric(), it shows either a pair of
 * feet and inches fields or a single centimetre field, and hides the other group. One
 * HeightTextWatcher instance listens to all three fields and, after any edit, re-reads the fields
 * for the current mode to enable or disable Next. Button taps go to HeightClickListener instances
 * with codes 0 to 2, and updateErrorState marks the visible inputs with the height warning.
 */
package com.zalnerix.login.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.proyecto.cmasclub.tgcustom.R
import signup.HeightClickListener
import signup.HeightViewModel
import textinput.intValue

class StepsHeightFragment : Fragment() {

    val args: HeightViewModel by navArgs<HeightViewModel>()
    /**
     * Created once per fragment instance and attached to the fields of each new view. As an inner
     * class, it reads args and the current view on every call.
     */
    val heightWatcher: HeightTextWatcher = HeightTextWatcher()

    lateinit var navController: NavController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_steps_height, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = view.findNavController()
        view.findViewById<TextView>(R.id.header_title_double_text)
            .setText(getString(R.string.txt_steps_sign_up, 3, 3))
        view.findViewById<TextView>(R.id.header_subtitle_double_text)
            .setText(getString(R.string.txt_much_you_measurements_question))
        // Exactly one input group is visible, and the watcher and updateErrorState branch on the
        // same flag, so they consult only the fields the user can see.
        if (args.settings.isImperialMetric()) {
            requireView().findViewById<LinearLayout>(R.id.ly_imperial_height).visibility = View.VISIBLE
            requireView().findViewById<TextInputLayout>(R.id.et_sign_up_height_layout).visibility = View.GONE
        } else {
            requireView().findViewById<TextInputLayout>(R.id.et_sign_up_height_layout).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ly_imperial_height).visibility = View.GONE
        }
        requireView().findViewById<TextInputLayout>(R.id.et_sign_up_height_layout).suffixText =
            if (args.settings.isImperialMetric()) "in"
            else "cm"
        // All three fields share one watcher because Next depends on both fields in imperial mode.
        // Editing inches therefore rechecks feet too.
        requireView().findViewById<TextInputEditText>(R.id.et_sign_up_height).addTextChangedListener(heightWatcher)
        requireView().findViewById<TextInputEditText>(R.id.et_height_inches).addTextChangedListener(heightWatcher)
        requireView().findViewById<TextInputEditText>(R.id.et_height_feet).addTextChangedListener(heightWatcher)

        requireView().findViewById<Button>(R.id.btn_sign_up_height_next)
            .setOnClickListener(HeightClickListener(this, 0))
        view.findViewById<View>(R.id.iv_back)
            .setOnClickListener(HeightClickListener(this, 1))
        requireView().findViewById<TextView>(R.id.tv_why_need_data)
            .setOnClickListener(HeightClickListener(this, 2))
    }

    /**
     * Puts the height warning on the visible input. In imperial mode the message goes under
     * inches, and the feet layout gets a single space. That space is a non-empty error, so the
     * feet field takes the error look without showing a second copy of the message.
     */
    fun updateErrorState() {
        if (args.settings.isImperialMetric()) {
            requireView().findViewById<TextInputLayout>(R.id.et_height_layout_inches).error =
                getString(R.string.txt_are_you_sure_height)
            requireView().findViewById<TextInputLayout>(R.id.et_height_layout_feet).error = " "
        } else {
            requireView().findViewById<TextInputLayout>(R.id.et_sign_up_height_layout).error =
                getString(R.string.txt_are_you_sure_height)
        }
    }

    inner class HeightTextWatcher : TextWatcher {
        /**
         * Enablement is recomputed from the current field contents rather than from edit, so the
         * result is the same whichever field changed.
         */
        override fun afterTextChanged(edit: Editable?) {
            // Imperial mode needs feet above zero and inches from zero. For example, 5 ft 10 in and
            // 6 ft 0 in enable Next. Metric needs centimetres above zero.
            requireView().findViewById<Button>(R.id.btn_sign_up_height_next).isEnabled =
                if (args.settings.isImperialMetric()) {
                    requireView().findViewById<TextInputEditText>(R.id.et_height_feet)
                        .intValue() > 0 && requireView()
                        .findViewById<TextInputEditText>(R.id.et_height_inches)
                        .intValue() >= 0
                } else {
                    requireView().findViewById<TextInputEditText>(R.id.et_sign_up_height)
                        .intValue() > 0
                }
        }

        /**
         * Only the final text matters, so the two earlier callbacks do nothing.
         */
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }
}
