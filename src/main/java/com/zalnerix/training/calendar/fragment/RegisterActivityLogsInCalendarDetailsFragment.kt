/*
 * Runs the screen that shows, logs or edits one sport, machine or activity entry on the calendar,
 * with the navigation arguments' subFilterId and isEdition flag choosing the labels, the fields
 * and the save call. onViewCreated fills the shared editSerie from those arguments, binds the
 * header, and adds one SerieParamsEditor row per metric, each given this fragment as its
 * SerieSaveListener. The view model's LiveData drives the progress bar, the save button, error
 * dialogs and the note box. In onSerieSave an edit is saved at once, while a new entry only shows
 * or hides its save button until that button is pressed. Back presses pass through allowExit, so a
 * new entry that holds data asks before leaving.
 */
package com.zalnerix.training.calendar.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings
import com.zalnerix.common.entities.api.TimeZoneData
import com.zalnerix.common.entities.api.training.series.EditSerie
import com.zalnerix.common.ui.ToolbarComponent
import com.zalnerix.training.components.ExerciseMetric
import app.dialog.ConfirmationDialogFragment
import app.dialog.ResultScreenFragment
import app.dialog.SimpleDialogData
import app.training.edit.SerieParamsEditor
import com.bumptech.glide.load.engine.DiskCacheStrategy
import images.ImageLoader
import listener.SerieSaveListener
import navigation.CalendarDetailsArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import prompts.LegalTextBinder
import tasks.FinishSavingTask
import viewmodel.RegisterViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.NoSuchElementException
import java.util.Timer
import java.util.TimerTask
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicBoolean

class RegisterActivityLogsInCalendarDetailsFragment : Fragment(), SerieSaveListener {

    /**
     * Debounce timer for the note box; each keystroke cancels it and a fresh Timer is created, so
     * only the last change within 1.5 s reaches the scheduled save.
     */
    private var searchTimer: Timer? = null

    private val navArgs: CalendarDetailsArgs by navArgs()

    private val viewModel by viewModel<RegisterViewModel>()

    /**
     * Alias for navArgs; every branch of the screen reads args.details.
     */
    private val args: CalendarDetailsArgs get() = navArgs

    /**
     * Rows for subFilterId 13 (sport); unlike timeFields it adds DISTANCE.
     */
    private val detailsFields = listOf(
        ExerciseMetric.DATE,
        ExerciseMetric.HOUR,
        ExerciseMetric.DURATION,
        ExerciseMetric.DISTANCE
    )

    /**
     * Rows for any subFilterId other than 5, 6, 7 and 13.
     */
    private val timeFields = listOf(
        ExerciseMetric.DATE,
        ExerciseMetric.HOUR,
        ExerciseMetric.DURATION
    )

    /**
     * Rows for subFilterId 5 and 7; they are added read-only.
     */
    private val strengthFields = listOf(
        ExerciseMetric.REPETITIONS,
        ExerciseMetric.WEIGHT,
        ExerciseMetric.LOAD,
        ExerciseMetric.EXECUTION_TIME,
        ExerciseMetric.REST_TIME
    )

    /**
     * Rows for subFilterId 6; they are added read-only as well.
     */
    private val cardioFields = listOf(
        ExerciseMetric.REPETITIONS,
        ExerciseMetric.DISTANCE,
        ExerciseMetric.EXECUTION_TIME,
        ExerciseMetric.REST_TIME
    )

    /**
     * The single serie that all editor rows and every save share. Its datePerformed starts as the
     * current instant in UTC with a literal Z, so a device showing 14:30 at UTC+2 yields a time
     * part of 12:30:00Z. onViewCreated may overwrite it from timeInMillis or from the exercise.
     */
    private val editSerie = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()).run {
        timeZone = TimeZone.getTimeZone("UTC")
        EditSerie(format(Date()))
    }

    /** The date the entry opens with; only a date the member changes counts as data. */
    private var prefilledDate = ""

    /**
     * Starts true. It becomes false once an error dialog has been shown or once leaving has been
     * chosen. After that, the next back press skips the discard prompt.
     */
    private val allowExit = AtomicBoolean(true)
    /**
     * Set to true only by the debounced note save; nothing else here reads it.
     */
    private val isSaving = AtomicBoolean(false)

    /**
     * The spinner appears only for new entries; during an edit, loading always hides it.
     */
    private val loadingObserver = Observer<Boolean> {
        it?.let { isLoading ->
            if (isLoading && !args.details.isEdition) {
                requireView().findViewById<ContentLoadingProgressBar>(R.id.loading).show()
            } else {
                requireView().findViewById<ContentLoadingProgressBar>(R.id.loading).hide()
            }
        }
    }

    /**
     * A failed call shows its message in a dialog and clears allowExit, so the next back press
     * leaves without asking about unsaved data.
     */
    private val errorObserver = Observer<String> {
        it?.let { error ->
            allowExit.set(false)

            val dialog = ConfirmationDialogFragment()
            dialog.config = SimpleDialogData(error, true, getString(R.string.txt_ok))
            dialog.show(childFragmentManager, "ERROR_DIALOG")
        }
    }

    /**
     * While saving, the button area is dimmed to 0.4 alpha and the button is disabled with the
     * saving label. Afterwards the label depends on whether an exercise was passed: save session
     * without one, save exercise with one.
     */
    private val savingObserver = Observer<Boolean> { saving ->
        saving?.let {
            requireView().findViewById<View>(R.id.layout_button_add_or_replace).alpha = if (it) 0.4f else 1f
            requireView().findViewById<Button>(R.id.btn_add_or_replace).isEnabled = !it
            if (!it) {
                requireView().findViewById<Button>(R.id.btn_add_or_replace).text = if (args.details.exercise == null) {
                    getString(R.string.txt_save_session)
                } else {
                    getString(R.string.txt_save_exercise)
                }
            } else {
                requireView().findViewById<Button>(R.id.btn_add_or_replace).text = getString(R.string.txt_saving)
            }
        }
    }

    /**
     * Stays enabled from the start. With allowExit true it runs the fragment's own check.
     * Otherwise it disables itself and re-dispatches, so that second pass reaches the activity's
     * default back handling instead of looping back here.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (allowExit.get()) onBackPressed() else {
                isEnabled = false
                activity?.onBackPressed()
            }
        }
    }

    /**
     * The timer runs on its own thread. After 1.5 s without typing it hides the keyboard, and in
     * an edit it marks isSaving, posts FinishSavingTask to the main thread and saves the note with
     * editSerie.
     */
    private val observationWatcher = object : TextWatcher {
        override fun afterTextChanged(text: Editable?) {
            searchTimer?.cancel()
            searchTimer = Timer()
            searchTimer?.schedule(object : TimerTask() {
                override fun run() {
                    // Hide keyboard
                    view?.let {
                        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(it.windowToken, 0)
                    }
                    // Save serie: an edit saves its note at once; a new entry waits for its button.
                    if (args.details.isEdition) {
                        isSaving.set(true)
                        Handler(Looper.getMainLooper()).post(FinishSavingTask(this@RegisterActivityLogsInCalendarDetailsFragment))
                        saveSerie(editSerie, text?.toString() ?: "")
                    }
                }
            }, 1500)
        }

        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

        // Cancelling here as well keeps a pending save from firing in the middle of a change.
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            searchTimer?.cancel()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching; the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.fragment_add_or_replace_sport_activity, container, false)
    }

    override fun onDestroyView() {
        // The observers use the view lifecycle owner. Removing them here as well ensures none
        // fires into a destroyed view; nor does a pending note save.
        searchTimer?.cancel()
        viewModel.loading.removeObserver(loadingObserver)
        viewModel.saving.removeObserver(savingObserver)
        viewModel.error.removeObserver(errorObserver)
        super.onDestroyView()
    }

    /*
     * Lifecycle Functions
     */

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // BackHandler, removed with this view
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        // Only a positive timeInMillis replaces the creation instant. It is formatted in UTC in
        // the same pattern, so the stored string keeps one format whatever the device zone.
        if (args.details.timeInMillis > 0) {
            val millis = args.details.timeInMillis
            val timeZone = TimeZone.getTimeZone("UTC")

            val calendar = Calendar.getInstance()
            calendar.timeInMillis = millis
            val date = calendar.time
            editSerie.datePerformed = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()).run {
                this.timeZone = timeZone
                this.format(date)
            }
        }
        // Captured before an edit copies dateCompleted, so for new entries it is the date the
        // screen opened with. hasSerieData compares against it.
        prefilledDate = editSerie.datePerformed

        when (args.details.subFilterId) {
            13 -> {
                requireView().findViewById<View>(R.id.edit_view_sport_activity)
                    .findViewById<TextView>(R.id.tv_series_name).text = getString(R.string.txt_sport)
            }
            // 5, 6 and 7 are machine entries; their info row appears only when the exercise
            // platform is in the list below. A null platform or exercise hides the row.
            5, 6, 7 -> {
                requireView().findViewById<View>(R.id.edit_view_sport_activity)
                    .findViewById<TextView>(R.id.tv_series_name).text = getString(R.string.txt_machine)
                val machinePlatforms = listOf(11, 17, 28, 14, 16, 15, 18)
                // Machine info and platform icon
                val platform = args.details.exercise?.platform
                if (platform in machinePlatforms) {
                    requireView().findViewById<ConstraintLayout>(R.id.item_machine_info).isVisible = true

                    // first() throws on an empty list, which is caught and leaves the machine name
                    // empty. A null list yields null without throwing.
                    val roomMachine = try { args.details.exercise?.roomMachineInfo?.first() } catch (e : NoSuchElementException) { null }
                    requireView().findViewById<TextView>(R.id.tv_machine_name).text = roomMachine?.machineName ?: ""

                    val resId = when (platform) {
                        11 -> R.drawable.bodytone
                        17 -> R.drawable.bh
                        28 -> R.drawable.fittrack
                        14 -> R.drawable.lifefitness
                        16 -> R.drawable.matrix
                        15 -> R.drawable.mywellness
                        18 -> R.drawable.preva
                        else -> R.drawable.circle_gray
                    }
                    requireView().findViewById<ShapeableImageView>(R.id.iv_machine_icon)
                        .setImageDrawable(ContextCompat.getDrawable(requireContext(), resId))
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.item_machine_info).isVisible = false
                }
            }
            else -> {
                requireView().findViewById<View>(R.id.edit_view_sport_activity)
                    .findViewById<TextView>(R.id.tv_series_name).text = getString(R.string.txt_activity)
            }
        }
        // An edit copies every stored value of the exercise into editSerie so the editor rows
        // start from them. With no exercise nothing is copied or bound.
        if (args.details.isEdition) {
            args.details.exercise?.let { item ->
                item.dateCompleted?.let { date -> editSerie.datePerformed = date }
                editSerie.distance = item.distance
                editSerie.duration = item.timeDuration
                editSerie.load = item.weight
                editSerie.rest = item.timeRestSeconds
                editSerie.weight = item.weightKg
                editSerie.numberRepetition = item.numberRepetition
                editSerie.numberSeries = item.numberSerie

                bindExerciseDetails(item.name, item.urlExerciseImageAlternative ?: item.urlExercise)
            }
        } else {
            when (args.details.subFilterId) {
                13 -> {
                    args.details.sport?.let {
                        bindExerciseDetails(it.name, it.image.url)
                    }
                    requireView().findViewById<Button>(R.id.btn_add_or_replace).text = getString(R.string.btn_txt_register_sport)
                }
                else -> {
                    // A new activity starts with the activity's default duration. A non-zero value
                    // already counts as serie data, so with a duration of 1800 the save button
                    // slides in as soon as the screen opens.
                    editSerie.duration = args.details.activity?.durationSeconds ?: 0
                    args.details.activity?.let { activity ->
                        bindExerciseDetails(activity.name, activity.photo)
                    }
                    requireView().findViewById<Button>(R.id.btn_add_or_replace).text = getString(R.string.txt_log_activity)
                }
            }
        }
        if (args.details.isEdition) {
            requireView().findViewById<ToolbarComponent>(R.id.toolbar_component).setTitle(getString(R.string.txt_details))
        } else {
            requireView().findViewById<ToolbarComponent>(R.id.toolbar_component).setTitle(getString(R.string.txt_log_activity))
        }
        // Listener
        requireView().findViewById<Button>(R.id.btn_add_or_replace).setOnClickListener {
            // Check permission
            onEditClick()
            // Save exercise
            // The observation is read at click time, so text still waiting on the debounce is
            // included.
            val observation = requireView().findViewById<TextInputEditText>(R.id.et_edit_serie_observer).text.toString()
            // This reads editSerie as the editor rows last left it. onEditClick only shows its
            // dialog, and this save follows it either way.
            saveSerie(editSerie, observation)

            // Hide keyboard
            view?.let {
                val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
        // Attached only after the header and rows are set up, so filling them does not start a
        // note save.
        requireView().findViewById<TextInputEditText>(R.id.et_edit_serie_observer).addTextChangedListener(observationWatcher)
        // Observers

        viewModel.loading.observe(viewLifecycleOwner, loadingObserver)
        viewModel.saving.observe(viewLifecycleOwner, savingObserver)
        viewModel.error.observe(viewLifecycleOwner, errorObserver)
        // The stored note fills the box without being saved back as an edit.
        viewModel.observation.observe(viewLifecycleOwner) { note ->
            requireView().findViewById<TextInputEditText>(R.id.et_edit_serie_observer).run {
                // Without detaching, setText would run afterTextChanged and, in an edit, save the
                // loaded note back after 1.5 s.
                removeTextChangedListener(observationWatcher)
                setText(note)
                addTextChangedListener(observationWatcher)
            }
        }

        // An edit asks the view model to load the exercise's details. A new entry instead sets the
        // initial button state; bindExerciseDetails has hidden the button just before, so it
        // animates in only if data is already present.
        if (args.details.isEdition) {
            args.details.exercise?.let {
                viewModel.loadExerciseDetails(it)
            }
        } else {
            updateAddButtonVisibility()
        }
    }

    /*
     * Functions
     */

    private fun bindExerciseDetails(exerciseName: String?, imageUrl: String?) {
        val imageView = requireView().findViewById<ImageView>(R.id.iv_exercise_detail)
        // The request is passed through ImageLoader.prepareRequest; Glide's ALL strategy caches
        // both the source and the transformed image on disk.
        val imageRequest = Glide.with(imageView).load(imageUrl)
        ImageLoader.prepareRequest(imageView, null, imageRequest).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)

        // The toolbar arrow takes the same path as the system back button, including the
        // unsaved-data prompt.
        requireView().findViewById<ToolbarComponent>(R.id.toolbar_component).findViewById<View>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.tv_sport_activity_title).text = exerciseName

        requireView().findViewById<View>(R.id.edit_view_sport_activity)
            .findViewById<View>(R.id.btn_delete_serie).isVisible = false

        // The second tab is made invisible, so it still takes its space; getTabAt returns null
        // when there is no such tab.
        requireView().findViewById<TabLayout>(R.id.tab_layout_tabs_fragment).getTabAt(1)?.view?.visibility = View.INVISIBLE
        // Hidden here so that updateAddButtonVisibility, which checks isGone, animates it in only
        // once data appears.
        requireView().findViewById<FrameLayout>(R.id.layout_button_add_or_replace).isVisible = false
        // fields
        val settings = viewModel.session.getRegionalConfiguration()
        val timeZoneData = viewModel.session.getTimeZoneData()
        when(args.details.subFilterId){
            5,7 ->{
                addFieldViews(strengthFields, settings, timeZoneData, false)
            }
            6 ->{
                addFieldViews(cardioFields, settings, timeZoneData, false)

            }
            13 ->{
                addFieldViews(
                    detailsFields,
                    settings,
                    timeZoneData,
                    if (args.details.isEdition) {
                        // Existing entries are editable only if the center allows members to edit
                        // workouts; new entries always are.
                        viewModel.session.getCenterData().centerPermission.canMemberEditWorkout
                    } else {
                        true
                    })
            }
            else ->{
                addFieldViews(timeFields, settings, timeZoneData, if (args.details.isEdition) {
                    viewModel.session.getCenterData().centerPermission.canMemberEditWorkout
                } else {
                    true
                })
            }
        }
    }

    /**
     * Only runs for new entries. It shows or hides the save area with a slide animation, and the
     * isGone and isVisible checks stop a second animation when the state has not changed.
     */
    private fun updateAddButtonVisibility() {
        if (hasSerieData()) {
            if (requireView().findViewById<FrameLayout>(R.id.layout_button_add_or_replace).isGone) {
                requireView().findViewById<View>(R.id.layout_button_add_or_replace).run {
                    startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.anim_bottom_up))
                    isVisible = true
                }
            }
        } else {
            if (requireView().findViewById<FrameLayout>(R.id.layout_button_add_or_replace).isVisible) {
                requireView().findViewById<View>(R.id.layout_button_add_or_replace).run {
                    startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.anim_bottom_down))
                    isVisible = false
                }
            }
        }
    }

    /**
     * Used only for new entries. A date still equal to prefilledDate with distance and duration
     * both 0 counts as empty.
     */
    private fun hasSerieData(): Boolean {
        // True as soon as the date is changed from the prefilled one, or distance or duration is set.
        return editSerie.datePerformed != prefilledDate || editSerie.distance != 0 || editSerie.duration != 0
    }

    private fun addFieldViews(fields: List<ExerciseMetric>, settings: RegionalConfigurationDataSettings, timeZoneData: TimeZoneData, isEnabled: Boolean) {
        fields.forEach {
            // Each row is bound to the shared editSerie, so what any row changes is in every later
            // save.
            SerieParamsEditor(editSerie, isEnabled, settings, timeZoneData, it, this, childFragmentManager)
                .addRow(requireContext(), requireView().findViewById(R.id.edit_view_sport_activity))
        }
    }

    /**
     * For an edit, any row change saves at once together with the current note text. For a new
     * entry it only updates the button.
     */
    override fun onSerieSave(serie: EditSerie) {
        if (args.details.isEdition) {
            val observation = requireView().findViewById<TextInputEditText>(R.id.et_edit_serie_observer).text.toString()
            saveSerie(serie, observation)
        } else {
            updateAddButtonVisibility()
        }
    }
    /**
     * Shows the not-editable dialog only for an edit when the center denies member editing;
     * otherwise it does nothing.
     */
    override fun onEditClick() {
        if (args.details.isEdition && !viewModel.session.getCenterData().centerPermission.canMemberEditWorkout) {
            val context = requireContext()
            val dialogData = SimpleDialogData(
                context.getString(R.string.txt_not_edit_exercise),
                true,
                context.getString(R.string.txt_ok)
            )
            val dialog = ConfirmationDialogFragment()
            dialog.config = dialogData
            dialog.show(childFragmentManager, "NOT_EDITABLE_PRESSED_DIALOG")
        }
    }

    /**
     * Ranges match those in onViewCreated: 5 to 7 save as machine, 13 as sport, anything else as
     * activity. Each call needs args.details.exercise; when that is null, nothing is sent.
     */
    private fun saveSerie(serie: EditSerie, observation: String) {
        when (args.details.subFilterId) {
            in 5..7 -> args.details.exercise?.let {
                viewModel.saveMachineSerie(it, serie, observation)
            }
            13 -> args.details.exercise?.let {
                viewModel.saveSportSerie(it, serie, observation)
            }
            else -> {
                args.details.exercise?.let {
                    viewModel.saveActivitySerie(it, serie, observation)
                }
            }
        }
    }

    /**
     * A new entry with data or any note text asks first. Every path that leaves clears allowExit
     * and calls the activity's back press, which backPressedCallback then passes through to the
     * default handling.
     */
    override fun onBackPressed() {
        if (!args.details.isEdition && (hasSerieData() || requireView().findViewById<TextInputEditText>(R.id.et_edit_serie_observer).length() > 0)) {
            try {
                // Choosing the prompt's action leaves the screen; if the prompt cannot be shown
                // and throws IllegalStateException, the screen is left straight away.
                LegalTextBinder.show(
                    childFragmentManager,
                    requireContext(),
                    object : ResultScreenFragment.ActionCallback {
                        override fun onAction() {
                            allowExit.set(false)
                            activity?.onBackPressed()
                        }
                    })
            } catch (e: IllegalStateException) {
                allowExit.set(false)
                activity?.onBackPressed()
            }
        } else {
            allowExit.set(false)
            activity?.onBackPressed()
        }
    }

}
