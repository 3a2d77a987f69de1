/*
 * Shows one day of a member's diet: a week calendar picks the date, the view model loads it, and
 * the fragment shows the day's intakes in a list with a kcal and macro summary above. The view
 * model's LiveData streams drive the screen through the observer fields. The dietDay stream either
 * sends the member elsewhere or builds the adapter, and the loading stream swaps the spinner for
 * the list and attaches that adapter. The intakeUpdated stream patches one row, and the diet
 * stream fills the summary. Adapter callbacks come back through IntakeMenuListener and either call
 * the view model or navigate. The observers are registered in onViewCreated before the first load
 * starts, so the first answer is not missed.
 */
package com.zalnerix.diet.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import calendar.CalendarWeekSelectorListener
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.calendaritem.CalendarWeekSelector
import com.zalnerix.common.entities.api.diet.Diet
import com.zalnerix.common.entities.api.diet.DietViewData
import com.zalnerix.common.entities.api.diet.Intake
import com.zalnerix.common.ui.ToolbarComponent
import dates.MonthNames
import dialog.DismissListener
import app.dialog.SingleButtonConfirmationDialog
import app.dialog.DialogConfirmationDataSingleButton
import fragmentargs.DietFragmentArgs
import app.diet.intake.IntakeMenuAdapter
import app.diet.intake.IntakeMenuListener
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import measure.MeasureUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.DietViewModel
import week.WeekDay
import kotlin.math.ceil

internal class DietFragment : Fragment(), IntakeMenuListener {

    /**
     * Supplied by Koin's viewModel() delegate, so the same instance and its LiveData survive view
     * recreation while the fragment lives.
     */
    private val dietViewModel: DietViewModel by viewModel()
    private val args by navArgs<DietFragmentArgs>()

    private lateinit var navController: NavController
    /**
     * Null until dietDayObserver builds it for a day with a menu, and reset to null on each date
     * pick so loadingObserver cannot attach the previous day's list.
     */
    private var dietAdapter: IntakeMenuAdapter? = null
    private var progressBar: ProgressBar? = null
    /**
     * The same list object is handed to every new adapter and every updateMenuDiet call, so it is
     * shared across date changes within this fragment.
     */
    private var idIntakesSelected: ArrayList<Int> = arrayListOf()

    /**
     * A null value is ignored. False hides the overlay, shows the list and attaches the adapter if
     * one exists. True only shows the overlay; hiding the list is left to weekSelectorListener.
     */
    private val loadingObserver =
        Observer { isLoading: Boolean? ->
            isLoading ?: return@Observer
            if (!isLoading) {
                requireView().findViewById<FrameLayout>(R.id.frame_loading).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rv_diet_list).visibility = View.VISIBLE
                dietAdapter?.let { dietAdapter ->
                    requireView().findViewById<RecyclerView>(R.id.rv_diet_list).adapter = dietAdapter
                }
            } else {
                requireView().findViewById<FrameLayout>(R.id.frame_loading).visibility = View.VISIBLE
            }
        }

    /**
     * On true, shows a dialog whose dismissal leads to diet generation. Both flags are then posted
     * false, which ends the spinner and keeps the dialog from reappearing when a new view
     * re-observes the last value.
     */
    private val errorObserver = Observer { errorOnLoading: Boolean? ->
        errorOnLoading ?: return@Observer
        if (errorOnLoading) {
            val data = DialogConfirmationDataSingleButton(
                title = getString(R.string.txt_error_diet_title),
                message = getString(R.string.txt_diets_error),
                acceptText = getString(R.string.txt_diets_generate_diet),
                listener = object : DismissListener {
                    override fun onDismiss() {
                        navController.navigate(R.id.action_to_generate_diet)
                    }
                }
            )

            val confirmationDialog = SingleButtonConfirmationDialog()
            confirmationDialog.config = data
            // All three dialogs in this fragment use this tag.
            confirmationDialog.show(parentFragmentManager, "INFO_PERMISSION_DIALOG")
            dietViewModel.loading.postValue(false)
            dietViewModel.errorLoading.postValue(false)
        }
    }

    /**
     * A member without consent or diet, or a day without a menu, leaves this screen. Otherwise the adapter is only built here, and
     * loadingObserver attaches it.
     */
    private val dietDayObserver = Observer { data: DietViewData ->
        data.let { dietDay ->
            if (dietDay.requestLOPD || dietDay.generateDiet) {
                // The consent or a new diet comes first, as DietActivity chooses at its start.
                navController.navigate(if (dietDay.requestLOPD) R.id.action_to_diet_lopd_fragment else R.id.action_to_generate_diet,
                    Bundle().apply { putBoolean("generateDiet", dietDay.generateDiet) })
            } else if (dietDay.menuDiet == null) {
                requireView().findViewById<ToolbarComponent>(R.id.toolbar_component)
                    .setVisibilityIcons(visibilityLeft = View.VISIBLE, visibilityRight = View.GONE)
                // This day has no menu, so the member leaves for the inferior-day screen.
                navController.navigate(R.id.action_to_inferior_day)
            } else {
                dietAdapter = IntakeMenuAdapter(dietDay.menuDiet.intakes(), dietDay.menuDiet.editable, this, idIntakesSelected)
                // An answer that came before the screen started reaches it after the end of loading: attached here.
                if (dietViewModel.loading.value == false) loadingObserver.onChanged(false)
            }
        }
    }

    /**
     * Clears the adapter and swaps the list for the overlay before loading, so the old day's rows
     * stay hidden until the new answer arrives.
     */
    private val weekSelectorListener = object : CalendarWeekSelectorListener {
        override fun onDateSelected(date: String) {
            dietAdapter = null
            requireView().findViewById<RecyclerView>(R.id.rv_diet_list).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.frame_loading).visibility = View.VISIBLE
            dietViewModel.loadDiet(date)
        }
    }

    /**
     * A null value counts as a rest day at tab 0. For example, Pair(false, 1) shows the day-off
     * message, and dismissing it selects the tab at index 1, the break-day tab added second in
     * onViewCreated.
     */
    private val trainingDayObserver = Observer { isTrainingDay: Pair<Boolean, Int>? ->
        val youHaveTraining = isTrainingDay?.first ?: false
        val positionSelected = isTrainingDay?.second ?: DEFAULT_POSITION

        val data = DialogConfirmationDataSingleButton(
            title = getString(R.string.txt_diets_diet_training_day),
            message = if (youHaveTraining) {
                getString(R.string.txt_diets_diet_in_training_day)
            } else {
                getString(R.string.txt_diets_diet_day_off)
            },
            acceptText = getString(R.string.txt_ok),
            listener = object : DismissListener {
                override fun onDismiss() {
                    requireView().findViewById<TabLayout>(R.id.tab_layout_main_diet)
                        .selectTab(requireView().findViewById<TabLayout>(R.id.tab_layout_main_diet)
                            .getTabAt(positionSelected))
                }
            }
        )

        val confirmationDialog = SingleButtonConfirmationDialog()
        confirmationDialog.config = data
        confirmationDialog.show(parentFragmentManager, "INFO_PERMISSION_DIALOG")
    }

    /**
     * Updates one intake in place instead of rebuilding the adapter, keeping idIntakesSelected in
     * sync.
     */
    private val intakeObserver = Observer { menuUpdated: Pair<Int, Intake>? ->
        menuUpdated?.let {
            // A null pair is ignored, and so is an update that arrives while the adapter is null
            // after a date pick.
            dietAdapter?.updateMenuDiet(
                intakePosition = menuUpdated.first,
                menuUpdated = menuUpdated.second,
                idIntakesSelected = idIntakesSelected
            )
        }
    }

    /**
     * Every Diet value rewrites the whole summary.
     */
    private val dietObserver = Observer { diet: Diet ->
        showResumeDiet(diet)
    }

    /**
     * With no day or menu loaded yet, isTrainingDay defaults to true.
     */
    override fun onValidationChanged(position: Int, valid: Boolean, progressBar: ProgressBar) {
        this.progressBar = progressBar
        // The list shows the day's own intakes (MenuDiet.intakes), whichever tab is selected.
        val isTrainingDay = dietViewModel.dietDay.value?.menuDiet?.isTrainingDay ?: true
        // Launched in viewModelScope, so the validation keeps running if the view goes away and is
        // cancelled only when the view model is cleared.
        dietViewModel.viewModelScope.launch {
            dietViewModel.validateIntake(
                intakePosition = position,
                isChecked = valid,
                isTrainingDay = isTrainingDay
            )
        }
    }

    /**
     * Opens the alternatives screen for the tapped intake, passing its id and name as string
     * arguments.
     */
    override fun onIntakeSelected(idMenuIntake: String, intakeName: String) {
        navController.navigate(R.id.action_to_alternatives, Bundle().apply {
            putString("idMenuIntake", idMenuIntake)
            putString("intakeName", intakeName)
        })
    }

    override fun onNoteClicked(position: Int) {
        val isTrainingDay = dietViewModel.dietDay.value?.menuDiet?.isTrainingDay ?: true
        // Launched in GlobalScope, unlike onValidationChanged, so the load is tied to neither the
        // fragment nor the view model.
        GlobalScope.launch {
            dietViewModel.loadNote(
                intakePosition = position,
                isTrainingDay = isTrainingDay
            )
        }
    }

    /**
     * Fills the summary card: the three macro percentages and both kcal figures are rounded by
     * MeasureUtils before formatting. The progress bar value is the completed share of the
     * objective, rounded up.
     */
    private fun showResumeDiet(diet: Diet) {
        diet.let {
            requireView().findViewById<View>(R.id.component_resume_diet).findViewById<TextView>(R.id.tv_info_diet_protein_percent).text =
                getString(
                    R.string.txt_percentage_label_android,
                    MeasureUtils.toRoundedInt(it.proteinPercentage).toString()
                )
            requireView().findViewById<View>(R.id.component_resume_diet).findViewById<TextView>(R.id.tv_info_diet_carbohydrates_percent).text =
                getString(
                    R.string.txt_percentage_label_android,
                    MeasureUtils.toRoundedInt(it.hydratesPercentage).toString()
                )
            requireView().findViewById<View>(R.id.component_resume_diet).findViewById<TextView>(R.id.tv_info_diet_grease_percent).text =
                getString(
                    R.string.txt_percentage_label_android,
                    MeasureUtils.toRoundedInt(it.fatPercentage).toString()
                )
            requireView().findViewById<View>(R.id.component_resume_diet).findViewById<TextView>(R.id.tv_info_diet_kcal_consumed).text =
                getString(R.string.txt_count_kcal, MeasureUtils.toRoundedInt(it.kcalsCompleted))
            requireView().findViewById<View>(R.id.component_resume_diet).findViewById<TextView>(R.id.tv_info_diet_kcal_total).text =
                getString(R.string.txt_kcal_score, MeasureUtils.toRoundedInt(it.kcalsObjetive))
            // For example, 1250 of 2000 kcal gives 62.5, which is shown as 63. A zero objective
            // makes the quotient infinite or NaN. toInt turns NaN into 0 and infinity into
            // Int.MAX_VALUE, which the progress bar limits to its maximum.
            val progress = ceil(
                (it.kcalsCompleted / it.kcalsObjetive * 100).toDouble()
            ).toInt()
            requireView().findViewById<View>(R.id.component_resume_diet)
                .findViewById<ProgressBar>(R.id.pb_info_diet_kcal_progress).progress = progress
        }
    }

    /**
     * Adapter callback. A null message is shown as empty, and dismissing the dialog does nothing.
     */
    override fun showInfo(title: String, message: String?) {
        showInfoDialog(title, message)
    }

    fun showInfoDialog(title: String, message: String?) {
        val data = DialogConfirmationDataSingleButton(
            title = title,
            message = message ?: "",
            acceptText = getString(R.string.txt_ok),
            listener = object : DismissListener {
                override fun onDismiss() {
                }
            }
        )

        val confirmationDialog = SingleButtonConfirmationDialog()
        confirmationDialog.config = data
        confirmationDialog.show(parentFragmentManager, "INFO_PERMISSION_DIALOG")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both events are logged each time the fragment is created, including re-creation.
        FirebaseAnalytics.getInstance(requireContext()).logEvent("View_Diet_HomeScreen", null)
        FirebaseAnalytics.getInstance(requireContext()).logEvent("Evnt_Btn_Nutricion_VerDiaEntrenamiento", null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_diet, container, false)

    /**
     * Detaches the six observers that onViewCreated registered against viewLifecycleOwner. The
     * same observer objects are registered again on the next view.
     */
    override fun onDestroyView() {
        dietViewModel.loading.removeObserver(loadingObserver)
        dietViewModel.errorLoading.removeObserver(errorObserver)
        dietViewModel.dietDay.removeObserver(dietDayObserver)
        dietViewModel.trainingDay.removeObserver(trainingDayObserver)
        dietViewModel.intakeUpdated.removeObserver(intakeObserver)
        dietViewModel.diet.removeObserver(dietObserver)
        super.onDestroyView()
    }

    /**
     * Order matters here: the nav controller and list setup come before the observers, the
     * observers before the first load, and the tabs are added training first, so tab indexes match
     * trainingDay positions.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = Navigation.findNavController(view)
        requireView().findViewById<RecyclerView>(R.id.rv_diet_list).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_diet_list).setHasFixedSize(true)

        val currentDayMonth = MonthNames.currentDate()
        var firstDay = WeekDay.MONDAY
        context?.let {

            // A configured value of 7 starts the week on Sunday; any other value keeps Monday.
            if (dietViewModel.settingsRepository.getRegionalConfiguration().firstWeekDay == FIRST_DAY_OF_WEEK) {
                firstDay = WeekDay.SUNDAY
            }
            val arrayDays: MutableList<String> = arrayListOf()
            arrayDays.addAll(MonthNames.getDayLetters(it))

            val arrayMonths: MutableList<String> = arrayListOf()
            arrayMonths.addAll(MonthNames.getMonthNames(it))

            requireView().findViewById<CalendarWeekSelector>(R.id.component_calendar_selector_diet)
                .setCalendarWeekSelectorListener(weekSelectorListener)
            requireView().findViewById<CalendarWeekSelector>(R.id.component_calendar_selector_diet)
                .setArrayLetterDays(arrayDays)
            requireView().findViewById<CalendarWeekSelector>(R.id.component_calendar_selector_diet)
                .setArrayMonthsName(arrayMonths)
            requireView().findViewById<CalendarWeekSelector>(R.id.component_calendar_selector_diet)
                .selectDate(currentDayMonth, firstDay)
        }

        requireView().findViewById<ToolbarComponent>(R.id.toolbar_component)
            .findViewById<ImageView>(R.id.iv_left_toolbar)
            .setOnClickListener(app.ui.click.ClickHandler(this))
        // Index 0 is the training-day tab and index 1 the break-day tab, the positions used by
        // trainingDayObserver.
        val tabTraining = requireView().findViewById<TabLayout>(R.id.tab_layout_main_diet).newTab()
        tabTraining.setText(getString(R.string.txt_training_day))
        val tabBreak = requireView().findViewById<TabLayout>(R.id.tab_layout_main_diet).newTab()
        tabBreak.setText(getString(R.string.txt_break_day))
        requireView().findViewById<TabLayout>(R.id.tab_layout_main_diet)
            .addTab(tabTraining)
        requireView().findViewById<TabLayout>(R.id.tab_layout_main_diet)
            .addTab(tabBreak)
        dietViewModel.loading.observe(viewLifecycleOwner, loadingObserver)
        dietViewModel.errorLoading.observe(viewLifecycleOwner, errorObserver)
        dietViewModel.dietDay.observe(viewLifecycleOwner, dietDayObserver)
        dietViewModel.trainingDay.observe(viewLifecycleOwner, trainingDayObserver)
        dietViewModel.intakeUpdated.observe(viewLifecycleOwner, intakeObserver)
        dietViewModel.diet.observe(viewLifecycleOwner, dietObserver)
        val dietDay = args.dietDay
        // A day passed in with its menu is handed to loadMenuDiet; a missing day or menu falls
        // back to loading today by date.
        if (dietDay == null || dietDay.menuDiet == null) {
            dietViewModel.loadDiet(
                selectedDate = MonthNames.formatToday(FORMAT_DATE)
            )
        } else {
            dietViewModel.viewModelScope.launch {
                dietViewModel.loadMenuDiet(dietDayViewData = dietDay)
            }
        }
    }

    companion object {
        /**
         * Year-month-day pattern, used only to format today for the first load.
         */
        private const val FORMAT_DATE: String = "yyyy-MM-dd"

        // Configured first week day meaning the week starts on Sunday
        private const val FIRST_DAY_OF_WEEK: Int = 7
        /**
         * The tab index used when trainingDay posts null, which is the training-day tab.
         */
        const val DEFAULT_POSITION = 0
    }
}
