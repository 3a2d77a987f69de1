/*
 * Shows one exercise's detail screen and either adds it to a session or replaces a session's
 * exercise with it, as chosen by args.type (0 adds, 1 replaces). onViewCreated wires the back
 * button and the action button to ClickDispatcher with indices 0 and 1, loads the exercise image,
 * sets up the tabs for the mode and builds duration and distance rows over the shared
 * defaultSerie. addOrReplace swaps the button for a loading frame and hands that same serie to the
 * view model. The outcome arrives through stateObserver, which is attached in onViewCreated and
 * detached in onDestroyView. showAddButton brings the button back with a bottom-up animation and
 * hides the loading frame.
 */
package com.zalnerix.training.trainingsession.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.google.android.material.tabs.TabLayout
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings
import com.zalnerix.common.entities.api.TimeZoneData
import com.zalnerix.common.entities.api.training.series.EditSerie
import com.zalnerix.common.ui.ToolbarComponent
import com.zalnerix.training.components.ExerciseMetric
import app.training.edit.SerieParamsEditor
import images.ImageLoader
import com.bumptech.glide.load.engine.DiskCacheStrategy
import navargs.ClickDispatcher
import navargs.SportDetailArgs
import app.observers.DispatchObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import training.addreplace.SportDetailViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class AddOrReplaceSportDetailFragment : Fragment() {

    private val viewModel: SportDetailViewModel by viewModel()

    private val args: SportDetailArgs by navArgs()

    /**
     * Built once, on first access, which must come after the navigation arguments are readable. In
     * replace mode distance and duration start from the replaced exercise's values; if the
     * exercise or the value is null they fall back to 0, as they always do in add mode. This one
     * instance goes to both SerieParamsEditor rows and to viewModel.addOrReplace.
     */
    private val defaultSerie by lazy {
        // datePerformed is the moment of first access, not the moment the button is pressed.
        val calendar = Calendar.getInstance()
        // datePerformed is the UTC time, to the second, with a literal 'Z' appended.
        val simpleDateFormat = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            Locale.getDefault()
        ).apply { timeZone = TimeZone.getTimeZone("UTC") }
        EditSerie(
            datePerformed = simpleDateFormat.format(calendar.time),
            distance = if (args.type == REPLACE_SPORT) args.serieWrapped.exercise?.distance ?: defaultValue
            else defaultValue,
            duration = if (args.type == REPLACE_SPORT) args.serieWrapped.exercise?.timeDuration
                ?: defaultValue
            else defaultValue
        )
    }

    fun showAddButton() {
        val frameButton = requireView().findViewById<FrameLayout>(R.id.layout_button_add_or_replace)
        // The animation is loaded with the frame's own context; the view is made visible right
        // after the animation starts, so it slides in rather than popping up.
        val anim: Animation = AnimationUtils.loadAnimation(
            requireView().findViewById<FrameLayout>(R.id.layout_button_add_or_replace).context,
            R.anim.anim_bottom_up
        )
        frameButton.startAnimation(anim)
        frameButton.visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.frame_loading).visibility = View.GONE
    }

    // Reacts to the view model's state on behalf of this fragment
    /** The add or replace button: loading shows until DispatchObserver gets the outcome. */
    fun addOrReplace() {
        // The button is removed before the request starts, so it cannot be pressed again while the
        // view model works.
        requireView().findViewById<FrameLayout>(R.id.layout_button_add_or_replace).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.frame_loading).visibility = View.VISIBLE
        // The fourth argument is null here; the exercise id always comes from the navigation
        // arguments, not from serieWrapped.
        viewModel.addOrReplace(args.type, args.serieWrapped, defaultSerie, null, args.exercise.id)
    }

    /**
     * Kept in a field so that onDestroyView can detach the exact instance registered in
     * onViewCreated.
     */
    private val stateObserver: Observer<in Boolean> = DispatchObserver(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_add_or_replace_sport_activity, container, false)

    override fun onDestroyView() {
        viewModel.state.removeObserver(stateObserver)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registered against viewLifecycleOwner, so updates stop once the view is gone.
        viewModel.state.observe(viewLifecycleOwner, stateObserver)

        // 0: back button, 1: add or replace button
        requireView().findViewById<ToolbarComponent>(R.id.toolbar_component).findViewById<View>(R.id.iv_back)
            .setOnClickListener(ClickDispatcher(this, 0))

        // Only type 0 gets the add label; any other value, not just 1, shows the replace label.
        requireView().findViewById<Button>(R.id.btn_add_or_replace).text = when (args.type) {
            ADD_SPORT -> getString(R.string.txt_btn_add)
            else -> getString(R.string.btn_txt_replace)
        }
        requireView().findViewById<Button>(R.id.btn_add_or_replace).setOnClickListener(ClickDispatcher(this, 1))

        val imageUrl = args.exercise.image.url
        val exerciseImage = requireView().findViewById<ImageView>(R.id.iv_exercise_detail)
        val imageRequest: RequestBuilder<Drawable> = Glide.with(exerciseImage).load(imageUrl)
        // The Glide request is built first and then passed through ImageLoader.prepareRequest,
        // with null as its second argument, before disk caching is set and the image is loaded
        // into the view.
        ImageLoader.prepareRequest(exerciseImage, null, imageRequest)
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(exerciseImage)

        requireView().findViewById<TextView>(R.id.tv_sport_activity_title).text = args.exercise.name

        // In replace mode no tab listener is added, so the panels stay fixed. The description
        // panel shows, tab 1 is selected and tab 0 becomes INVISIBLE, which hides it but still
        // keeps its space in the tab row.
        when (args.type) {
            REPLACE_SPORT -> {
                requireView().findViewById<LinearLayout>(R.id.ly_tab_description).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.ly_tab_observation).visibility =
                    View.GONE
                requireView().findViewById<TabLayout>(R.id.tab_layout_tabs_fragment).run {
                    selectTab(getTabAt(1), true)
                    getTabAt(0)?.view?.visibility = View.INVISIBLE
                }
                requireView().findViewById<Group>(R.id.group_tab_observation_disable).visibility =
                    View.VISIBLE
            }
            else -> {
                /**
                 * Add Tab select listener
                 */
                val tabSelectedListener = object : TabLayout.OnTabSelectedListener {

                    // Position 0 shows the observation panel; every other position shows the
                    // description panel. Until a tab is selected, the panels keep the visibility
                    // they have in the layout.
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        tab?.let {
                            when (it.position) {
                                0 -> {
                                    requireView().findViewById<LinearLayout>(R.id.ly_tab_description).visibility =
                                        View.GONE
                                    requireView().findViewById<LinearLayout>(R.id.ly_tab_observation).visibility =
                                        View.VISIBLE
                                }
                                else -> {
                                    requireView().findViewById<LinearLayout>(R.id.ly_tab_description).visibility =
                                        View.VISIBLE
                                    requireView().findViewById<LinearLayout>(R.id.ly_tab_observation).visibility =
                                        View.GONE
                                }
                            }
                        }
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {

                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {

                    }
                }
                requireView().findViewById<TabLayout>(R.id.tab_layout_tabs_fragment).run {
                    addOnTabSelectedListener(tabSelectedListener)
                }
            }
        }

        /**
         * Add sport Tab
         */

        val regionalConfig: RegionalConfigurationDataSettings = viewModel.settingsRepository.getRegionalConfiguration()
        val timeZoneData: TimeZoneData = viewModel.settingsRepository.getTimeZoneData()
        // Both editors add their rows to the same container, in order duration then distance, and
        // can only be edited in add mode.
        SerieParamsEditor(
            serie = defaultSerie,
            editable = args.type == ADD_SPORT,
            regionalConfig = regionalConfig,
            timeZoneData = timeZoneData,
            type = ExerciseMetric.DURATION,
            fragmentManager = childFragmentManager
        ).addRow(
            ctx = requireContext(),
            layoutToAdd = requireView().findViewById(R.id.edit_view_sport_activity)
        )
        SerieParamsEditor(
            serie = defaultSerie,
            editable = args.type == ADD_SPORT,
            regionalConfig = regionalConfig,
            timeZoneData = timeZoneData,
            type = ExerciseMetric.DISTANCE,
            fragmentManager = childFragmentManager
        ).addRow(
            ctx = requireContext(),
            layoutToAdd = requireView().findViewById(R.id.edit_view_sport_activity)
        )

        // findViewById returns the first matching view under the container, so only that one
        // delete button and title are changed.
        requireView().findViewById<View>(R.id.edit_view_sport_activity)
            .findViewById<View>(R.id.btn_delete_serie).visibility = View.GONE
        requireView().findViewById<View>(R.id.edit_view_sport_activity)
            .findViewById<TextView>(R.id.tv_series_name).text = getString(R.string.txt_sport)
        requireView().findViewById<TextView>(R.id.tv_description).text = getString(
            R.string.txt_sport_not_description

        )
    }

    /**
     * ADD_SPORT and REPLACE_SPORT are compared with args.type; defaultValue seeds distance and
     * duration when there is no earlier value.
     */
    companion object {
        private const val defaultValue = 0
        private const val ADD_SPORT = 0
        private const val REPLACE_SPORT = 1
    }

}
