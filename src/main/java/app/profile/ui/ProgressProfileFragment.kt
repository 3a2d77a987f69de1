/*
 * Builds the progress tab when its view is created: one button for each ProgressProfileOptionsType
 * value, labelled from a string array at the same index. Each tap goes to a ClickHandler that
 * holds this fragment and that button's option.
 */
package app.profile.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.click.ClickHandler
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.profile.ProgressProfileOptions
import com.zalnerix.common.entities.uimodel.profile.ProgressProfileOptionsType

/** The profile's progress tab: one button a health test, each opening that test's screen. */
open class ProgressProfileFragment : Fragment() {

    /**
     * Set in onViewCreated, so reading it before then throws.
     */
    lateinit var navController: NavController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_progress_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = NavHostFragment.findNavController(this)
        val list = view.findViewById<LinearLayout>(R.id.ll_progress_options)
        // The labels are matched to the enum by index, so the array needs at least as many entries
        // as there are types or names[i] throws. Extra entries go unused.
        val names = resources.getStringArray(R.array.progress_profile_options)
        // Buttons are added in the enum's declaration order, after any views the layout already
        // puts in the list.
        ProgressProfileOptionsType.values().forEachIndexed { i, type ->
            val option = ProgressProfileOptions(names[i], type)
            list.addView(Button(requireContext()).apply {
                text = option.name
                setOnClickListener(ClickHandler(this@ProgressProfileFragment, option))
            })
        }
    }
}
