/*
 * Shows one sport activity so it can be added to a training session or can replace an exercise
 * there, driven by the numeric action argument. Action 0 adds, with an editable duration row;
 * action 1 replaces the exercise in the basic data, with read-only values and the observation tab
 * hidden. onViewCreated fills the image, title, description, tabs and a single row built by
 * SerieParamsEditor from a lazily built default serie. The main button hides itself, shows a
 * loading frame and asks the view model to act. The view model's boolean state goes to a
 * DispatchObserver while the view exists, and showAddButton brings the button back.
 */
package com.zalnerix.training.trainingsession.fragment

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
import com.google.android.material.tabs.TabLayout
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.training.series.EditSerie
import com.zalnerix.common.ui.ToolbarComponent
import com.zalnerix.training.components.ExerciseMetric
import com.bumptech.glide.load.engine.DiskCacheStrategy
import images.ImageLoader
import navargs.AddOrReplaceActivityDetailFragmentArgs
import navargs.ClickListener
import app.observers.DispatchObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.training.edit.SerieParamsEditor
import training.addreplace.SportDetailViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class AddOrReplaceActivityDetailFragment : Fragment() {

    companion object {
        /**
         * index of the observation tab
         */
        const val initialTab = 0
    }

    private val args: AddOrReplaceActivityDetailFragmentArgs by navArgs()

    /**
     * Koin supplies this view model, scoped to this fragment.
     */
    private val viewModel: SportDetailViewModel by viewModel()

    // action 1 takes the values from the exercise being replaced
    private val defaultEditSerie: EditSerie by lazy {
        // Built on first access, so the start date is the moment the serie is first needed. It is
        // formatted in UTC as ISO-style text ending in Z.
        val tz: TimeZone = TimeZone.getTimeZone("UTC")
        val df =
                SimpleDateFormat(
                        "yyyy-MM-dd'T'HH:mm:ss'Z'",
                        Locale.getDefault()
                )
        df.timeZone = tz
        val initialDate = df.format(Calendar.getInstance().time)
        // In replace mode the distance comes from the exercise being replaced. For example, an
        // exercise with distance 500 gives 500, and a null exercise gives 0. Add mode always
        // starts at 0.
        val distance =
                if (args.action == 1) args.basicData.exercise?.distance ?: 0
                else 0
        // In replace mode, an exercise with a timeDuration of 1800 gives 1800, and a null exercise
        // gives 0. Every other action value takes the new activity's durationSeconds, for example
        // 3600.
        val time =
                if (args.action == 1) args.basicData.exercise?.timeDuration
                        ?: 0
                else args.newActivity.durationSeconds

        // The same instance is given to the row editor in onViewCreated and to the view model in
        // addOrReplace.
        EditSerie(initialDate, distance, time)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_add_or_replace_sport_activity, container, false)
    }

    /**
     * The observer is removed by hand here; it was also registered against viewLifecycleOwner, so
     * delivery stops once the view is destroyed either way.
     */
    override fun onDestroyView() {
        viewModel.state.removeObserver(observer)
        super.onDestroyView()
    }

    // region Observers
    private val observer: Observer<in Boolean> = DispatchObserver(this)

    /**
     * Undoes the first two steps of addOrReplace: it slides the button layout up, shows it and
     * hides the loading frame.
     */
    fun showAddButton() {
        val layout: FrameLayout = requireView().findViewById(R.id.layout_button_add_or_replace)
        val animationBottomUp: Animation =
                AnimationUtils.loadAnimation(layout.context, R.anim.anim_bottom_up)
        layout.startAnimation(animationBottomUp)
        layout.visibility = View.VISIBLE
        requireView().findViewById<FrameLayout>(R.id.frame_loading).visibility = View.GONE
    }
    // endregion

    /** The add or replace button: loading shows until DispatchObserver gets the outcome. */
    fun addOrReplace() {
        requireView().findViewById<FrameLayout>(R.id.layout_button_add_or_replace).visibility = View.GONE
        requireView().findViewById<FrameLayout>(R.id.frame_loading).visibility = View.VISIBLE
        // The last argument is always null from this screen.
        viewModel.addOrReplace(args.action, args.basicData, defaultEditSerie, args.newActivity.id, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observation is tied to the view lifecycle, so state changes arrive only while the views
        // looked up by the observer's targets exist.
        viewModel.state.observe(viewLifecycleOwner, observer)

        with(requireView().findViewById<ToolbarComponent>(R.id.toolbar_component)) {
            this.findViewById<View>(R.id.iv_back).setOnClickListener(ClickListener(this@AddOrReplaceActivityDetailFragment, 0))
        }

        // Only action 0 gets the add label; any other value, not just 1, shows the replace label.
        requireView().findViewById<Button>(R.id.btn_add_or_replace).text =
                if (args.action == 0) getString(R.string.txt_btn_add)
                else getString(R.string.btn_txt_replace)

        // The main button and the back icon share ClickListener, told apart by index 1 here and 0
        // on the back icon.
        requireView().findViewById<Button>(R.id.btn_add_or_replace).setOnClickListener(ClickListener(this, 1))

        // Uses let rather than ?.let, so a null photo is still passed to Glide's load.
        args.newActivity.photo.let {
            val imageView = requireView().findViewById<ImageView>(R.id.iv_exercise_detail)
            val request = Glide.with(imageView).load(it)
            // With DiskCacheStrategy.ALL, Glide keeps both the original and the transformed image
            // in its disk cache.
            ImageLoader.prepareRequest(imageView, null, request).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imageView)
        }
        requireView().findViewById<TextView>(R.id.tv_sport_activity_title).text =
                args.newActivity.name

        // Replace mode fixes the view on the description: it selects tab 1 and makes the
        // observation tab's view INVISIBLE so the tab keeps its space. No selection listener is
        // added, so the layouts never toggle.
        if (args.action == 1) {
            requireView().findViewById<LinearLayout>(R.id.ly_tab_description).visibility =
                    View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ly_tab_observation).visibility =
                    View.GONE
            requireView().findViewById<TabLayout>(R.id.tab_layout_tabs_fragment).let {
                it.selectTab(it.getTabAt(1), true)
                it.getTabAt(initialTab)?.view?.visibility = View.INVISIBLE
            }
            requireView().findViewById<Group>(R.id.group_tab_observation_disable).visibility =
                    View.VISIBLE
        } else {
            // In add mode, or for any action value other than 1, tab selection switches the panes.
            // Position 0 (initialTab) shows the observation layout and any other position shows
            // the description.
            requireView().findViewById<TabLayout>(R.id.tab_layout_tabs_fragment)
                    .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                        override fun onTabSelected(tab: TabLayout.Tab?) {
                            tab?.let {
                                if (it.position == 0) {
                                    requireView().findViewById<LinearLayout>(R.id.ly_tab_description).visibility =
                                            View.GONE
                                    requireView().findViewById<LinearLayout>(R.id.ly_tab_observation).visibility =
                                            View.VISIBLE
                                } else {
                                    requireView().findViewById<LinearLayout>(R.id.ly_tab_description).visibility =
                                            View.VISIBLE
                                    requireView().findViewById<LinearLayout>(R.id.ly_tab_observation).visibility =
                                            View.GONE
                                }
                            }
                        }

                        override fun onTabUnselected(tab: TabLayout.Tab?) {}
                        override fun onTabReselected(tab: TabLayout.Tab?) {}

                    })
        }

        // Only action 0 makes the row editable. The editor uses the duration metric and the child
        // fragment manager, and addRow puts its single row into the edit_view_sport_activity
        // container.
        SerieParamsEditor(
                serie = defaultEditSerie,
                editable = args.action == 0,
                regionalConfig = viewModel.settingsRepository.getRegionalConfiguration(),
                timeZoneData = viewModel.settingsRepository.getTimeZoneData(),
                type = ExerciseMetric.DURATION,
                fragmentManager = childFragmentManager
        ).run {
            addRow(requireContext(), requireView().findViewById(R.id.edit_view_sport_activity))
        }
        // This runs after addRow, so the search inside the container reaches the row's delete
        // button and hides it.
        requireView().findViewById<View>(R.id.edit_view_sport_activity)
                .findViewById<View>(R.id.btn_delete_serie).visibility = View.GONE

        // The row title is replaced with the sport-centre classes label instead of a series name.
        requireView().findViewById<View>(R.id.edit_view_sport_activity)
                .findViewById<TextView>(R.id.tv_series_name).text =
                getString(R.string.txt_sport_center_classes)

        val description = args.newActivity.description
        // A null or empty description falls back to the "no description" string.
        requireView().findViewById<TextView>(R.id.tv_description).text =
                if (description.isNullOrEmpty()) {
                    getString(R.string.txt_activity_not_description)
                } else {
                    description
                }
    }
}
