/*
 * Runs in one of two modes, chosen by the constructor used, and every override checks whether
 * diaryActivityData is null to tell them apart. In activity mode there is one row per diary
 * activity, each showing its name, a localized date, an hour, an image and a click handler chosen
 * by the activity's action. In exercise mode the list is a workout header, one row per exercise
 * and a final add button. Circuit exercises get their own holder, and circuitPosition marks each
 * one as the start, middle or end of its group for drawing.
 */
package ui.adapter

import android.content.res.ColorStateList
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView
import app.exercise.filter.AddNewElementViewHolder
import app.exercise.filter.CircuitExerciseViewHolder
import app.exercise.filter.CircuitExerciseViewHolder.CircuitPosition
import app.exercise.filter.UnitExerciseViewHolder
import app.exercise.filter.HeaderWorkout
import app.exercise.filter.WorkoutHeaderViewHolder
import com.bumptech.glide.Glide
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings
import com.zalnerix.common.entities.api.TimeZoneData
import com.zalnerix.common.entities.api.home.DiaryActivityActions
import com.zalnerix.common.entities.api.home.DiaryActivityData
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.utils.DateUtils
import actions.WorkoutActions
import training.ExerciseItemClickListener
import java.text.SimpleDateFormat
import java.time.ZoneId
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import dates.MonthNames
import util.PlaceholderLoader

class DiaryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //Diary Activity
    private var diaryActivityData: DiaryActivityData? = null
    /**
     * Needed in activity mode, where every created row holder receives it with a non-null
     * assertion.
     */
    private var navController: NavController? = null
    /**
     * Nullable in the constructor, but binding an activity row dereferences it with !!, so it must
     * be set by then.
     */
    private var timeZoneData: TimeZoneData? = null
    private var timeFormat: String? = null

    //Exercise list
    private var workoutHeader: HeaderWorkout? = null
    /**
     * Must be non-null in exercise mode; adapter positions 1 to size map to indices 0 to size-1
     * because the header comes first.
     */
    var exercises: ArrayList<Exercise>? = null
    /**
     * Public and mutable; header and exercise binds assert it is non-null, while the add and
     * options clicks skip the call when it is null.
     */
    var exerciseActionListener: WorkoutActions? = null
    /**
     * Passed to each exercise row holder when the holder is created, not when it is bound.
     */
    private var regionalConfigurationDataSettings: RegionalConfigurationDataSettings? = null

    /**
     * Activity mode: leaves the exercise fields null, and the non-null diaryActivityData selects
     * this mode everywhere.
     */
    constructor(
        diaryActivityData: DiaryActivityData,
        navController: NavController,
        timeZoneData: TimeZoneData?,
        timeFormat: String
    ) {
        this.diaryActivityData = diaryActivityData
        this.navController = navController
        this.timeZoneData = timeZoneData
        this.timeFormat = timeFormat
    }

    /**
     * Exercise mode: diaryActivityData stays null, which switches every override to the exercise
     * branches.
     */
    constructor(
        workoutHeader: HeaderWorkout?,
        exercises: ArrayList<Exercise>,
        actionListener: WorkoutActions?,
        regionalConfigurationDataSettings: RegionalConfigurationDataSettings?
    ) {
        this.workoutHeader = workoutHeader
        this.exercises = exercises
        this.exerciseActionListener = actionListener
        this.regionalConfigurationDataSettings = regionalConfigurationDataSettings
    }

    // Exercise view types: 0 = header, 2 = add button, 3 = circuit exercise, else single exercise
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // In activity mode every row uses the same holder whatever the view type, which is always
        // 0 there.
        return when (diaryActivityData) {
            null -> {
                return when (viewType) {
                    0 -> WorkoutHeaderViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.content_exercise_list_header, parent, false)
                    )
                    2 -> AddNewElementViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.content_add_new_element, parent, false)
                    )
                    3 -> CircuitExerciseViewHolder(
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_unit_circuit_training_exercise, parent, false),
                        regionalConfigurationDataSettings,
                        false
                    )
                    else -> {
                        UnitExerciseViewHolder(
                            LayoutInflater.from(parent.context)
                                .inflate(R.layout.item_unit_training_exercise, parent, false),
                            regionalConfigurationDataSettings,
                            false
                        )
                    }
                }
            }
            else -> {
                DiaryActivityViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_diary_activity, parent, false), navController!!
                )
            }
        }
    }

    /**
     * Exercise mode adds the header and the add button to the exercises, e.g. 4 exercises give 6
     * items; activity mode uses the data's own size.
     */
    override fun getItemCount(): Int {
        return when (diaryActivityData) {
            null -> {
                exercises!!.size + 2
            }
            else -> {
                this.diaryActivityData?.size ?: 0
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (diaryActivityData) {
            null -> {
                when (position) {
                    0 -> 0
                    // The last position is the add button; with 4 exercises, itemCount is 6, so
                    // position 5 returns 2.
                    itemCount - 1 -> 2
                    else -> {

                        // Circuit exercises return 3; others return 1, which onCreateViewHolder
                        // sends to its else branch and a UnitExerciseViewHolder.
                        if (exercises!![position - 1].isCircuit) {
                            3
                        } else {
                            1
                        }
                    }
                }
            }
            else -> {
                0
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (diaryActivityData == null) {
            when (holder) {
                is WorkoutHeaderViewHolder -> {
                    // The header needs both workoutHeader and the action listener to be non-null,
                    // or the assertions throw.
                    holder.bind(workoutHeader!!, exerciseActionListener!!)
                }
                is AddNewElementViewHolder -> {
                    exerciseActionListener.apply {
                        holder.itemView.findViewById<View>(R.id.btn_add_new_element)
                            .also { button ->
                                holder.itemView.findViewById<TextView>(R.id.tv_add_new_element).apply {
                                    text = holder.itemView.context.getString(
                                        R.string.txt_btn_add
                                    )
                                }
                                button.backgroundTintList =
                                    ColorStateList.valueOf(
                                        ContextCompat.getColor(
                                            holder.itemView.context,
                                            R.color.gray_edit_parameters_active
                                        )
                                    )
                                // The lambda reads exerciseActionListener when clicked, so a
                                // listener set after binding still gets the call.
                                button.setOnClickListener {
                                    exerciseActionListener?.addExercise()
                                }
                            }
                    }
                }
                is CircuitExerciseViewHolder -> {
                    val exerciseItem = exercises!![position - 1]
                    exerciseActionListener.let { actionListener ->
                        val exercisePosition = circuitPosition(position - 1)
                        holder.bind(exerciseItem, actionListener!!, exercisePosition)
                        holder.itemView.findViewById<ImageView>(R.id.iv_status_exercise).apply {
                            setImageDrawable(holder.itemView.context.getDrawable(R.drawable.ic_round))
                        }
                        holder.optionsView.findViewById<ImageView>(R.id.iv_icon_option).apply {
                            setImageDrawable(holder.itemView.context.getDrawable(R.drawable.ic_more_horz))
                            imageTintList = ContextCompat.getColorStateList(
                                holder.itemView.context,
                                R.color.gray_edit_parameters_active
                            )
                        }
                        holder.optionsView.findViewById<View>(R.id.cardview_item_option)
                            .setOnClickListener {
                                exerciseActionListener?.showOptionBottomSheet(exerciseItem)
                            }
                    }

                    // The adapter, its position and 0 mark a circuit row; single exercise rows
                    // pass 1 instead.
                    holder.itemView.setOnClickListener(
                        ExerciseItemClickListener(
                            this,
                            position,
                            0
                        )
                    )
                }
                else -> {
                    holder as UnitExerciseViewHolder
                    val exerciseItem = exercises!![position - 1]
                    exerciseActionListener.let { actionListener ->
                        holder.bind(exerciseItem, actionListener!!)
                        holder.itemView.findViewById<ImageView>(R.id.iv_status_exercise).apply {
                            setImageDrawable(holder.itemView.context.getDrawable(R.drawable.ic_round))
                        }
                        holder.optionsView.findViewById<ImageView>(R.id.iv_icon_option).apply {
                            setImageDrawable(holder.itemView.context.getDrawable(R.drawable.ic_more_horz))
                            imageTintList = ContextCompat.getColorStateList(
                                holder.itemView.context,
                                R.color.gray_edit_parameters_active
                            )
                        }
                        holder.optionsView.findViewById<View>(R.id.cardview_item_option)
                            .setOnClickListener {
                                exerciseActionListener?.showOptionBottomSheet(exerciseItem)
                            }
                    }

                    holder.itemView.setOnClickListener(
                        ExerciseItemClickListener(
                            this,
                            position,
                            1
                        )
                    )
                }
            }
        } else {
            holder as DiaryActivityViewHolder
            // No header in activity mode, so the adapter position indexes the data directly.
            val dataItem = diaryActivityData!![position]
            val timeZone = timeZoneData!!

            holder.itemView.findViewById<TextView>(R.id.tv_diary_activity_title).text =
                dataItem.name
            holder.itemView.findViewById<TextView>(R.id.tv_diary_activity_date)
                .apply {
                    val unformatDate = dataItem.date
                    val formatDateString =
                        holder.itemView.context.getString(R.string.txt_format_diary_date)
                    val nameMonthsArray = MonthNames.getMonthNames(holder.itemView.context)
                    val zoneIana = timeZone.timeZoneByIana
                    // Any exception while parsing or formatting, including an invalid zone id,
                    // leaves the date text empty.
                    text = try {
                        // Server dates are read as UTC in this fixed pattern; a null parse result
                        // also gives empty text.
                        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                        formatter.timeZone = TimeZone.getTimeZone("UTC")
                        val dateServer = formatter.parse(unformatDate)

                        dateServer?.let {
                            val calendar = Calendar.getInstance().apply {
                                // From API level O the zone is resolved through ZoneId.of, which
                                // throws on an unknown id; older levels use TimeZone.getTimeZone
                                // on the raw string.
                                val zoneIdWrap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    zoneIana?.let { TimeZone.getTimeZone(ZoneId.of(it)) }
                                } else {
                                    zoneIana?.let { TimeZone.getTimeZone(it) }
                                }
                                // With no IANA zone the date is shown in UTC, the zone it was
                                // parsed in.
                                this.timeZone = zoneIdWrap ?: TimeZone.getTimeZone("UTC")
                                timeInMillis = dateServer.time
                            }
                            // Day below 10 is padded, so day 5 becomes "05" while 12 stays 12; the
                            // month name comes from MonthNames at Calendar.MONTH, which starts at
                            // 0 for January, and is lowercased.
                            java.lang.String.format(
                                formatDateString,
                                if (calendar.get(Calendar.DAY_OF_MONTH) >= 10) calendar.get(
                                    Calendar.DAY_OF_MONTH
                                ) else "0${calendar.get(Calendar.DAY_OF_MONTH)}",
                                (nameMonthsArray[calendar.get(Calendar.MONTH)]).lowercase(Locale.getDefault()),
                                calendar.get(Calendar.YEAR)
                            )
                        } ?: ""
                    } catch (ex: Exception) {
                        ""
                    }
                }
            holder.itemView.findViewById<TextView>(R.id.tv_diary_activity_hour)
                .apply {
                    val formatDate = holder.itemView.context.getString(R.string.txt_format_hour)
                    // The hour uses the same raw date and IANA zone but goes through DateUtils
                    // with its own format resource.
                    text = DateUtils.formatDate(dataItem.date, formatDate, timeZone.timeZoneByIana)
                }
            // A null or empty URL shows the placeholder; any other value is loaded by Glide into
            // the same image view.
            dataItem.urlImage.also { urlImageWrap ->
                if (urlImageWrap.isNullOrEmpty()) {
                    holder.itemView.findViewById<ImageView>(R.id.iv_diary_activity).apply {
                        PlaceholderLoader.setPlaceholder(R.drawable.nofoto, this)
                    }
                } else {
                    Glide.with(holder.itemView.context).load(dataItem.urlImage)
                        .into(holder.itemView.findViewById<ImageView>(R.id.iv_diary_activity))
                }
            }

            // An action matching none of these three clears the listener a recycled row kept.
            when (dataItem.action) {
                // The activity action uses a two-argument constructor with the holder first; the
                // other two actions pass the data, the holder and the codes 1 and 2.
                DiaryActivityActions.ACTIVITY.id -> {
                    holder.apply {
                        this.itemView.setOnClickListener(DiaryItemClickListener(holder, dataItem))
                    }
                }
                DiaryActivityActions.INDUCTION_TASK.id -> {
                    holder.apply {
                        this.itemView.setOnClickListener(
                            DiaryItemClickListener(
                                dataItem,
                                holder,
                                1
                            )
                        )
                    }
                }
                DiaryActivityActions.SERVICE.id -> {
                    holder.apply {
                        this.itemView.setOnClickListener(
                            DiaryItemClickListener(
                                dataItem,
                                holder,
                                2
                            )
                        )
                    }
                }
                else -> holder.itemView.setOnClickListener(null)
            }
        }
    }

    /**
     * Takes an exercise index and compares the exercise with its neighbours by idCircuit, treating
     * a null id as 0. It returns INIT when there is no previous item, when the previous id
     * differs, or when this item is a circuit and the previous is not. Otherwise it returns END
     * when there is no next item, the next id differs or the next is not a circuit, and NORMAL in
     * every other case. For ids [A, A, A, B] with the A items marked as circuits, index 0 is INIT,
     * 1 is NORMAL and 2 is END.
     */
    fun circuitPosition(position: Int): CircuitPosition {
        val circuitExercises = exercises

        // The first test short-circuits, so index -1 is never read for the first exercise.
        val isInit =
            (position - 1 < 0) || (circuitExercises?.get(position)?.idCircuit
                ?: 0) != (circuitExercises?.get(position - 1)?.idCircuit
                ?: 0) || (circuitExercises?.get(position)?.isCircuit == true && circuitExercises[position - 1].isCircuit != true)

        return if (isInit) {
            CircuitPosition.INIT
        } else {
            // The size check comes first, so the item after the last exercise is never read.
            val isFinal = (position + 1 >= circuitExercises?.size ?: 0) || (circuitExercises?.get(
                position
            )?.idCircuit ?: 0
                    ) != (circuitExercises?.get(position + 1)?.idCircuit
                ?: 0) || circuitExercises?.get(position + 1)?.isCircuit != true
            if (isFinal) {
                CircuitPosition.END
            } else {
                CircuitPosition.NORMAL
            }
        }
    }
}
