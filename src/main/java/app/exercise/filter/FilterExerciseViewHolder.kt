/*
 * Binds a list's filter header, which has four type buttons, an option card for sub-filters, a
 * search field and an empty-list message. Every choice is kept in the shared filterControl, which
 * the sheet listeners also write, so rebinding restores the last state. Each edit in the search
 * field restarts a 1.5 s Timer through searchWatcher. When the Timer fires, HideKeyboardTask hides
 * the keyboard and posts a SearchRunnable to the main thread. Type changes go through
 * selectFilterType, which restyles the buttons, toggles the card, shows loading and calls the
 * listener; resetButtons later clears that loading state.
 */
package app.exercise.filter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import actions.ExerciseFilterListener
import com.google.android.material.card.MaterialCardView
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.component.SelectorButtonCustom
import com.zalnerix.common.entities.uimodel.training.FilterExerciseControl
import com.zalnerix.common.ui.ToolbarComponent
import com.zalnerix.common.utils.ExerciseGroup
import comparator.ExerciseGroupComparator
import search.SearchRunnable
import viewutils.LabelBinder
import java.util.Timer
import java.util.TimerTask

/**
 * The action argument picks add mode or replace mode. In replace mode the type buttons get no
 * click handlers, and every button except the selected one is greyed and disabled.
 */
class FilterExerciseViewHolder(
        view: View,
        val delegate: ExerciseFilterListener,
        val fragmentManager: FragmentManager?,
        val filterControl: FilterExerciseControl,
        val action: Int
)
    : RecyclerView.ViewHolder(view), FilterActions
{
    val strengthButton = view.findViewById<SelectorButtonCustom>(R.id.btn_filter_strength)
    val cardioButton = view.findViewById<SelectorButtonCustom>(R.id.btn_filter_cardio)
    val movilityButton = view.findViewById<SelectorButtonCustom>(R.id.btn_filter_movility)
    val activityButton = view.findViewById<SelectorButtonCustom>(R.id.btn_filter_activity)
    val searchEditText = view.findViewById<TextView>(R.id.et_search_exercise)
    val filterOptionCard = view.findViewById<View>(R.id.cardview_item_option)
    val subFilterLabel = view.findViewById<TextView>(R.id.tv_showing_exercises)

    // Computed once, on the first read of sortedExercises, using the view's context for the
    // comparator. The first enum constant is set aside, the rest are sorted, and it is put back at
    // index 0. For example, constants [A, C, B] give [A, B, C] if the comparator orders B before
    // C. ExerciseGroup needs at least one constant, or the read at index 0 throws.
    val sortedExerciseList = lazy {
        val localeContext = view.context
        val list = ArrayList<ExerciseGroup>()

        //All exercises main option should always be the first
        //So get the first item, sort them all and then later add the first item at the beginning
        var exerciseGroups = ExerciseGroup.values()
        var allExercisesFilter = exerciseGroups[0]
        exerciseGroups = exerciseGroups.copyOfRange(1, exerciseGroups.size)
        if (exerciseGroups.size > 1) exerciseGroups.sortWith(ExerciseGroupComparator(localeContext))

        list.addAll(exerciseGroups)
        list.add(0, allExercisesFilter)

        return@lazy list
    }
    // MuscleGroupSelectListener indexes this list by sheet position, so the sheet must show groups
    // in this same order.
    val sortedExercises: ArrayList<ExerciseGroup> by sortedExerciseList

    // A new Timer is created on each edit, since a cancelled Timer cannot schedule again.
    var searchTimer: Timer? = null
    val searchWatcher = object : TextWatcher {
        // Any pending search is cancelled and a new one is scheduled SEARCH_DELAY_MS later. So
        // typing "abc" quickly fires one search, about 1.5 s after the "c".
        override fun afterTextChanged(editable: Editable?) {
            searchTimer?.cancel()
            searchTimer = Timer()
            searchTimer?.schedule(HideKeyboardTask(this@FilterExerciseViewHolder, editable), SEARCH_DELAY_MS)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            //Do nothing
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            //Text is changing, so if timer is present, reset it because the user is still typing
            searchTimer?.cancel()
        }

    }



    fun bind(isEmpty: Boolean){
        with(itemView){
            val toolbarComponent = findViewById<ToolbarComponent>(R.id.toolbar_component)
            val title = if (action == START_ACTION_ADD_EXERCISE)
                context.getString(R.string.txt_btn_add)
            else
                context.getString(R.string.btn_txt_replace_label)

            toolbarComponent.setTitle(title)
            toolbarComponent.findViewById<View>(R.id.iv_back).setOnClickListener(FilterClickListener(this@FilterExerciseViewHolder, 0))

            //Setup option filter card
            val filterOptionTitle = filterOptionCard.findViewById<TextView>(R.id.tv_name_option)
            LabelBinder.bind(this, R.string.btn_txt_filter_by, filterOptionTitle)

            //Setup option filter card icon
            val filterOptionIcon = filterOptionCard.findViewById<ImageView>(R.id.iv_icon_option)
            filterOptionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_filter))

            //Setup filtering listener and text
            searchEditText.removeTextChangedListener(searchWatcher)
            //Setup string if present
            filterControl.filterText?.let { searchEditText.text = it }
            // Re-attached only after the saved text is set, so restoring filterText on rebind does
            // not start a delayed search.
            searchEditText.addTextChangedListener(searchWatcher)

            //Setup the buttons and the option card based on the current user selection
            selectFilterType(filterControl.filterType, delegate, false)


            //And set the sub filter text
            filterControl.txtSubFilter?.let {
                // A stored label is used if present; otherwise updateSubFilterText derives one and
                // stores it. This step and the replace-mode check after it must come after
                // selectFilterType, which enables the option card for every type except cardio.
                subFilterLabel.text = it
            } ?: updateSubFilterText(filterControl.filterType, subFilterLabel, filterControl.subFilterId)

            //If this is the replacing action and the global filter is selected, disable the option card
            if (action == START_ACTION_REPLACE_EXERCISE && filterControl.filterType == ID_FILTER_ALL) disableOptionCard()

            //Add initial event to allow filtering
            if (action == START_ACTION_ADD_EXERCISE){
                // Type buttons are clickable only in add mode, so in replace mode the type cannot
                // be changed from this header.
                strengthButton.setClickListener(FilterClickListener(this@FilterExerciseViewHolder, 1))
                cardioButton.setClickListener(FilterClickListener(this@FilterExerciseViewHolder, 2))
                movilityButton.setClickListener(FilterClickListener(this@FilterExerciseViewHolder, 3))
                activityButton.setClickListener(FilterClickListener(this@FilterExerciseViewHolder, 4))
            }

            setEmptyVisible(isEmpty)
        }
    }

    // For strength and mobility, the label comes from the first sorted group whose subFilterId
    // matches. If none matches, it falls back to the all-exercises text; for example, -1 from
    // clearFilters does so unless a group uses -1. Cardio always shows all exercises, and every
    // other type, ID_FILTER_ALL included, shows all activities. The result is cached in
    // filterControl.txtSubFilter.
    fun updateSubFilterText(filterId: Int, subFilterLabel: TextView, subFilterId: Int){
        with(itemView){
            filterControl.txtSubFilter = when(filterId){
                ID_FILTER_STRENGTH, ID_FILTER_MOVILITY -> {
                    var muscularGroupLabel = R.string.txt_all_exercises

                    try {
                        // first throws when nothing matches, and the catch keeps the default
                        // label.
                        muscularGroupLabel = sortedExercises.first { e -> e.subFilterId == subFilterId }.labelRes
                    }catch (ignored: NoSuchElementException) {
                    }

                    context.getString(muscularGroupLabel)
                }
                ID_FILTER_CARDIO -> context.getString(R.string.txt_all_exercises)
                else -> context.getString(R.string.txt_all_activities)
            }

            subFilterLabel.text = this@FilterExerciseViewHolder.filterControl.txtSubFilter
        }
    }

    // Marks the filterId button as selected and styles the others by mode. bind passes
    // notifyUpdate as false, so restoring state sends no request and leaves the keyboard alone.
    fun selectFilterType(filterId: Int, listener: ExerciseFilterListener, notifyUpdate: Boolean){
        with(itemView){
            //Set general button
            when (filterId) {
                ID_FILTER_STRENGTH ->{
                    strengthButton.applyCorporateStyle()
                    styleSelectorButton(cardioButton)
                    styleSelectorButton(activityButton)
                    styleSelectorButton(movilityButton)
                    enableOptionCard()
                }
                ID_FILTER_CARDIO ->{
                    cardioButton.applyCorporateStyle()
                    styleSelectorButton(strengthButton)
                    styleSelectorButton(activityButton)
                    styleSelectorButton(movilityButton)
                    disableOptionCard()
                }
                ID_FILTER_MOVILITY -> {
                    movilityButton.applyCorporateStyle()
                    styleSelectorButton(activityButton)
                    styleSelectorButton(strengthButton)
                    styleSelectorButton(cardioButton)
                    enableOptionCard()
                }
                else -> {
                    activityButton.applyCorporateStyle()
                    styleSelectorButton(strengthButton)
                    styleSelectorButton(cardioButton)
                    styleSelectorButton(movilityButton)
                    enableOptionCard()
                }
            }

            // Loading is shown on the button for filterControl.filterType, not for filterId.
            // resetButtons reads the same field, so it clears that button as long as filterType is
            // unchanged in between.
            if (notifyUpdate) {
                when (filterControl.filterType) {
                    ID_FILTER_STRENGTH -> strengthButton.showLoading()
                    ID_FILTER_CARDIO -> cardioButton.showLoading()
                    ID_FILTER_MOVILITY -> movilityButton.showLoading()
                    else -> activityButton.showLoading()
                }

                // Sends the new type together with the sub-filter and search text already held,
                // without waiting for the search delay.
                listener.onFilterSelected(filterId, filterControl.subFilterId, searchEditText.text.toString())
                //Hide the keyboard
                val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
            }
        }
    }

    // Greys the card, icon and label and removes the click handler so the sub-filter choice cannot
    // open. enableOptionCard reverses each of these steps.
    fun disableOptionCard(){
        with(itemView.findViewById<MaterialCardView>(R.id.cardview_item_option)){
            isEnabled = false
            setOnClickListener(null)
            strokeColor = ContextCompat.getColor(context, R.color.lightGrayButton)
        }
        itemView.findViewById<ImageView>(R.id.iv_icon_option)
            .imageTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.lightGrayButton))
        itemView.findViewById<TextView>(R.id.tv_name_option)
            .setTextColor(ContextCompat.getColor(itemView.context, R.color.lightGrayButton))
    }
    fun enableOptionCard(){
        with(itemView.findViewById<MaterialCardView>(R.id.cardview_item_option)){
            isEnabled = true
            // Set again on every enable, because disableOptionCard removes it.
            setOnClickListener(FilterClickListener(this@FilterExerciseViewHolder, 5))
            strokeColor = ContextCompat.getColor(context, R.color.gray_tint_icon)
        }
        itemView.findViewById<ImageView>(R.id.iv_icon_option)
            .imageTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.corporate_color))
        itemView.findViewById<TextView>(R.id.tv_name_option)
            .setTextColor(ContextCompat.getColor(itemView.context, R.color.corporate_color))
    }

    // Styles an unselected type button. In replace mode it is also greyed and disabled; in add
    // mode it stays enabled with neutral colours.
    fun styleSelectorButton(selectorButton: SelectorButtonCustom){
        if (action == START_ACTION_REPLACE_EXERCISE) {
            with(selectorButton.findViewById<MaterialCardView>(R.id.btn_selector_custom)) {
                strokeColor = ContextCompat.getColor(context, R.color.lightGrayButton)
                selectorButton.findViewById<View>(R.id.bg_btn_selector_custom).setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
                selectorButton.findViewById<TextView>(R.id.tv_name_selector_custom).setTextColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.lightGrayButton)))
                isEnabled = false
            }
        } else {
            with(selectorButton.findViewById<MaterialCardView>(R.id.btn_selector_custom)){
                strokeColor = ContextCompat.getColor(context, R.color.gray_tint_icon)
                selectorButton.findViewById<View>(R.id.bg_btn_selector_custom).setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
                selectorButton.findViewById<TextView>(R.id.tv_name_selector_custom).setTextColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.text_gray_2)))
                isEnabled = true
            }
        }
    }

    // Clears the sub-filter and search text in both filterControl and the field. filterType and
    // the label view are left unchanged.
    fun clearFilters() {
        filterControl.subFilterId = -1
        filterControl.txtSubFilter = null
        filterControl.filterText = null

        with(searchEditText){
            // Detached while the field is emptied, so clearing does not schedule a search.
            removeTextChangedListener(searchWatcher)
            text = null
            clearFocus()
            addTextChangedListener(searchWatcher)
        }
    }

    // Picks the same branch selectFilterType used for showLoading, since both read
    // filterControl.filterType.
    override fun resetButtons() {
        when(filterControl.filterType){
            ID_FILTER_STRENGTH -> strengthButton.hideLoading()
            ID_FILTER_CARDIO -> cardioButton.hideLoading()
            ID_FILTER_MOVILITY -> movilityButton.hideLoading()
            else -> activityButton.hideLoading()
        }
    }

    override fun setEmptyVisible(isEmpty: Boolean) {
        // GONE rather than INVISIBLE, so the message takes no space when the list has items.
        itemView.findViewById<View>(R.id.tv_is_empty_exercise_list).visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    // Runs on the Timer's own thread. It passes SearchRunnable the holder and the Editable
    // captured when the edit was made.
    class HideKeyboardTask(
        private val holder: FilterExerciseViewHolder,
        private val editable: Editable?
    ) : TimerTask(){

        override fun run() {
            val context = holder.itemView.context
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(holder.itemView.windowToken, 0)
            // Posting is needed because the Timer thread is not the main thread, where view work
            // must happen.
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post(SearchRunnable(holder, editable))
        }
    }


    companion object{
        private const val SEARCH_DELAY_MS = 1500L

        private const val START_ACTION_ADD_EXERCISE = 0
        private const val START_ACTION_REPLACE_EXERCISE = 1

        /**
         * Type ids are stored in filterControl.filterType. ID_FILTER_ALL has no branch of its own
         * and is handled like activity.
         */
        private const val ID_FILTER_ALL = 0
        private const val ID_FILTER_STRENGTH = 5
        private const val ID_FILTER_CARDIO = 6
        private const val ID_FILTER_MOVILITY = 7
    }
}
