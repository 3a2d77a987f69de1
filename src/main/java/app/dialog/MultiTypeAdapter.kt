/*
 * Drives ten different RecyclerView lists from one adapter. Each secondary constructor stores a
 * mode code in viewType and keeps its two arguments untyped in items and config. Every callback
 * branches on that code and casts items and config back, so a cast that does not match the mode
 * throws ClassCastException. Modes 3, 4, 5 and 8 put a header at position 0 and shift each data
 * row by one: the item count is the data size plus one, and rows read index position - 1. The
 * diary mode keeps a parallel list of loaded flags in config, which bind sets and resetLoadedFlags
 * clears. Clicks go to listener objects built at bind time from the adapter, the row position or
 * the bound data.
 */
package app.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.recyclerview.widget.RecyclerView

import app.click.ClickHandler
import components.DiaryComponent
import app.health.weight.WeightDetailsHolder
import app.healthtest.adapters.BloodPressureHeaderHolder
import app.healthtest.adapters.BloodPressureRowHolder
import app.healthtest.adapters.HeaderClickListener
import app.healthtest.adapters.RockportHeaderHolder
import app.healthtest.adapters.RockportRowHolder
import app.healthtest.adapters.TableRowClickListener
import app.healthtest.adapters.Vo2HeaderHolder
import app.healthtest.adapters.Vo2RowHolder
import app.healthtest.model.HealthTestData
import app.form.ui.EmptyHolder
import app.listeners.ItemClickListener
import app.settings.language.LanguageChangeListener
import app.settings.language.LanguageHolder
import actions.SessionActions
import app.training.sessions.BackClickListener
import app.training.sessions.SessionHolder
import app.training.sessions.WorkoutHeaderHolder
import app.utils.DecimalUtils
import app.videos.adapter.PlaceholderViewHolder
import app.videos.adapter.VideoClickListener
import app.videos.adapter.VirtualClassLongClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.LanguageDataSettings
import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings
import com.zalnerix.common.entities.api.Video
import com.zalnerix.common.entities.api.healthtest.rockportTest.RockportTestData
import com.zalnerix.common.entities.api.healthtest.vo2test.V02TestData
import com.zalnerix.common.entities.api.questionnaire.StateQuestionnaire
import com.zalnerix.common.entities.api.training.workout.WorkoutSession
import com.zalnerix.common.entities.uimodel.diary.DiaryComponentEnum
import com.zalnerix.common.entities.uimodel.health.weight.WeightDataDetails
import com.zalnerix.common.entities.uimodel.health.weight.WeightDataDetailsType
import com.zalnerix.common.entities.uimodel.healthtest.BloodPressureInfo
import com.zalnerix.common.entities.uimodel.healthtest.BloodPressureValue
import com.zalnerix.common.ui.ToolbarComponent
import com.zalnerix.common.utils.DateUtils
import com.zalnerix.commonfunctions.ui.HeaderAssistant
import com.zalnerix.healthtest.graphs.LineChartExt
import ui.adapter.BaseItemViewHolder

/**
 * Adapter shared by several lists; [viewType] selects which list is shown and
 * how [items] and [config] are interpreted.
 */
class MultiTypeAdapter private constructor(
    val viewType: Int,
    val items: Any,
    val config: Any,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Weight details list (mode 2). The regional settings decide whether weight and muscle mass
     * are shown converted and which unit label follows them.
     */
    constructor(listWeights: ArrayList<WeightDataDetails>, regionalSettings: RegionalConfigurationDataSettings) : this(
        viewType = 2,
        items = listWeights,
        config = regionalSettings
    )

    /**
     * Workout sessions list (mode 8). Row count comes from the WorkoutSession's sessions plus a
     * header, and the SessionActions object is only handed to the header's back button listener.
     */
    constructor(sessionActions: SessionActions, workoutSession: WorkoutSession) : this(
        viewType = 8,
        items = sessionActions,
        config = workoutSession
    )

    // One "already loaded" flag per diary component
    constructor(listDiary: ArrayList<DiaryComponent>) : this(
        viewType = 1,
        items = listDiary,
        config = listDiary.map { false }.toMutableList()
    )

    /**
     * Video list (mode 9). The click listener is kept in config, but rows bind ItemClickListener
     * and VirtualClassLongClickListener built from the adapter itself.
     */
    constructor(listVideo: ArrayList<Video>, videoClickListener: VideoClickListener) : this(
        viewType = 9,
        items = listVideo,
        config = videoClickListener
    )

    /**
     * Language list (mode 7). The listener is wrapped in a ClickHandler per row together with that
     * row's language.
     */
    constructor(listLanguage: ArrayList<LanguageDataSettings>, onLanguageChangeListener: LanguageChangeListener) : this(
        viewType = 7,
        items = listLanguage,
        config = onLanguageChangeListener
    )

    /**
     * Single-choice option list (mode 0). Each row gets the listener together with its own
     * position.
     */
    constructor(listOptions: ArrayList<String>, onOptionSelectedListener: SingleSelectorFragment.OptionSelectedListener) : this(
        viewType = 0,
        items = listOptions,
        config = onOptionSelectedListener
    )

    /**
     * Questionnaire list (mode 6). items is indexed and sized directly as a StateQuestionnaire.
     */
    constructor(stateQuestionnaire: StateQuestionnaire, mNavController: NavController) : this(
        viewType = 6,
        items = stateQuestionnaire,
        config = mNavController
    )

    /**
     * The three health test constructors differ only in their second parameter's type, so overload
     * resolution picks the mode: BloodPressureInfo gives 3, RockportTestData 4, V02TestData 5. In
     * all three the HealthTestData feeds the header and the second argument feeds the rows.
     */
    constructor(infoHealthTest: HealthTestData, bloodPressureInfo: BloodPressureInfo) : this(
        viewType = 3,
        items = infoHealthTest,
        config = bloodPressureInfo
    )

    constructor(infoHealthTest: HealthTestData, rockportInfo: RockportTestData) : this(
        viewType = 4,
        items = infoHealthTest,
        config = rockportInfo
    )

    constructor(infoHealthTest: HealthTestData, vo2Info: V02TestData) : this(
        viewType = 5,
        items = infoHealthTest,
        config = vo2Info
    )

    /**
     * The returned value is what onCreateViewHolder later receives as its viewType parameter, so
     * the two methods must agree on these codes.
     */
    override fun getItemViewType(position: Int): Int {
        return when (viewType) {
            1 -> {
                val itemDiary = (items as ArrayList<*>)
                (itemDiary[position] as DiaryComponent).getComponentType().value
            }

            // Header modes 8, 4, 5 and 3 have two row types: 0 for the header at position 0 and 1
            // for every data row.
            8 -> if (position == DEFAULT_POSITION) DEFAULT_POSITION else 1
            4 -> if (position == DEFAULT_POSITION) DEFAULT_POSITION else 1
            5 -> if (position == DEFAULT_POSITION) DEFAULT_POSITION else 1
            3 -> if (position == DEFAULT_POSITION) DEFAULT_POSITION else 1
            // Every video position is its own view type. RecyclerView pools holders per type, so a
            // holder is only reused for the position it was created for.
            9 -> position
            else -> DEFAULT_POSITION
        }
    }

    /**
     * Only the video list reports ids, and each id is simply its position. Every other mode
     * returns NO_ID.
     */
    override fun getItemId(position: Int): Long {
        return when (viewType) {
            9 -> position.toLong()
            else -> RecyclerView.NO_ID
        }
    }

    /**
     * Header modes add one for the header row. For example, a workout with 3 sessions gives 4
     * rows: position 0 is the header and positions 1 to 3 show sessions[0] to sessions[2].
     */
    override fun getItemCount() = when (viewType) {
        9 -> (items as ArrayList<Video>).size
        0 -> (items as ArrayList<String>).size
        6 -> (items as StateQuestionnaire).size
        2 -> (items as ArrayList<WeightDataDetails>).size
        8 -> (config as WorkoutSession).sessions.size.inc()
        7 -> (items as ArrayList<LanguageDataSettings>).size
        3 -> (config as BloodPressureInfo).values.size.inc()
        4 -> (config as RockportTestData).tests.size.inc()
        // V02TestData is sized and indexed directly, unlike the other tests, which go through a
        // list field.
        5 -> (config as V02TestData).size.inc()
        else -> (items as ArrayList<*>).size
    }

    /**
     * The viewType parameter shadows the property. this.viewType selects the list mode, while the
     * parameter is the row type from getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (this.viewType) {
            3 -> {
                val view: View
                val viewHolder: RecyclerView.ViewHolder
                if (viewType == DEFAULT_POSITION) {
                    // Inflating with the parent but attachToRoot false lets the XML layout params
                    // apply, while leaving the attaching to RecyclerView. Every branch here
                    // follows this pattern.
                    view =
                        LayoutInflater.from(parent.context).inflate(R.layout.content_blood_pressure_test, parent, false)
                    viewHolder = BloodPressureHeaderHolder(view)
                } else {
                    view = LayoutInflater.from(parent.context).inflate(R.layout.item_table_test_info, parent, false)
                    viewHolder = BloodPressureRowHolder(view)
                }
                return viewHolder
            }

            4 -> {
                val view: View
                val viewHolder: RecyclerView.ViewHolder
                if (viewType == DEFAULT_POSITION) {
                    view =
                        LayoutInflater.from(parent.context).inflate(R.layout.content_rockport_test, parent, false)
                    viewHolder = RockportHeaderHolder(view)
                } else {
                    view = LayoutInflater.from(parent.context).inflate(R.layout.item_table_test_info, parent, false)
                    viewHolder = RockportRowHolder(view)
                }
                return viewHolder
            }

            5 -> {
                val view: View
                val viewHolder: RecyclerView.ViewHolder
                if (viewType == DEFAULT_POSITION) {
                    view =
                        LayoutInflater.from(parent.context).inflate(R.layout.content_vo2_test, parent, false)
                    viewHolder = Vo2HeaderHolder(view)
                } else {
                    // Unlike blood pressure and Rockport rows, VO2 rows use a basic data layout
                    // with no expandable table.
                    view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_info_basic_data_test, parent, false)
                    viewHolder = Vo2RowHolder(view)
                }
                return viewHolder
            }

            8 -> {
                val view: View
                val viewHolder: RecyclerView.ViewHolder
                if (viewType == DEFAULT_POSITION) {
                    view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.content_sessions_training, parent, false)
                    viewHolder = WorkoutHeaderHolder(view)
                } else {
                    view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.content_card_session_training, parent, false)
                    viewHolder = SessionHolder(view)
                }
                return viewHolder
            }

            0 -> {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.single_selector_item, parent, false)
                // The holder stores the item count at creation time, and bind compares each
                // position with it to hide the separator on the last row.
                OptionViewHolder(view, itemCount)
            }

            2 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_health_description, parent, false)
                WeightDetailsHolder(view)
            }

            1 -> {
                val layoutInflater = LayoutInflater.from(parent.context)
                when (viewType) {
                    // The cases match the DiaryComponentEnum values that getItemViewType returns
                    // from each component's getComponentType, so each diary component type gets
                    // its own layout.
                    DiaryComponentEnum.HEALTH_SCORE.value -> {
                        BaseItemViewHolder(
                            layoutInflater.inflate(R.layout.component_health_score, parent, false)
                        )
                    }

                    DiaryComponentEnum.ASSISTANT.value -> {
                        BaseItemViewHolder(
                            layoutInflater.inflate(R.layout.component_your_assistant, parent, false)
                        )
                    }

                    DiaryComponentEnum.WEIGHT.value -> {
                        BaseItemViewHolder(
                            layoutInflater.inflate(R.layout.component_last_weight, parent, false)
                        )
                    }

                    DiaryComponentEnum.TRAINING.value -> {
                        BaseItemViewHolder(
                            layoutInflater.inflate(R.layout.component_training_plan, parent, false)
                        )
                    }

                    DiaryComponentEnum.DIET.value -> {
                        BaseItemViewHolder(
                            layoutInflater.inflate(R.layout.component_diet_today, parent, false)
                        )
                    }

                    DiaryComponentEnum.DIARY.value -> {
                        BaseItemViewHolder(
                            layoutInflater.inflate(R.layout.component_your_diary, parent, false)
                        )
                    }

                    DiaryComponentEnum.CHAT.value -> {
                        BaseItemViewHolder(
                            layoutInflater.inflate(R.layout.component_chat, parent, false)
                        )
                    }

                    else -> {
                        Any() as BaseItemViewHolder
                    }
                }
            }

            7 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_change_language, parent, false)
                LanguageHolder(view)
            }

            6 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_questionnaire, parent, false)
                // Questionnaire rows use EmptyHolder, so all their views are looked up from
                // itemView on each bind.
                EmptyHolder(view)
            }

            else -> {
                // The else branch covers mode 9, the video list, and any code without its own
                // branch.
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_virtual_classes_by_objective, parent, false)
                PlaceholderViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                // A bare cast also smart-casts holder for the rest of the branch, which gives
                // access to listSize. A holder of another class throws ClassCastException here.
                holder as OptionViewHolder

                val option =
                    (items as ArrayList<String>)[position]
                val listener = config as SingleSelectorFragment.OptionSelectedListener

                holder.itemView.apply {
                    val radioButton = findViewById<RadioButton>(R.id.rb_single_selector)
                    radioButton.apply {
                        text = option
                    }

                    // The click goes to a separate clicker view, not to the radio button. The
                    // listener gets the radio button, the option listener and this position.
                    findViewById<View>(R.id.single_selector_clicker)
                        .setOnClickListener(SingleSelectorClickListener(radioButton, listener, position))

                    // The separator is hidden only on the last row. With 5 options, listSize.dec()
                    // is 4, so only position 4 drops it.
                    findViewById<View>(R.id.ly_separator).visibility =
                        if (position == holder.listSize.dec()) View.GONE
                        else View.VISIBLE
                }
            }

            // Each diary component is bound and loaded only once per position. Later binds of the
            // same position skip the work until resetLoadedFlags resets its flag.
            1 -> {
                holder as BaseItemViewHolder

                // The flag at the same index as the component decides whether this bind does any
                // work. The list is built with one flag per diary component, so indices line up.
                val isLoaded = (config as ArrayList<Boolean>)[position]

                if (!isLoaded) {
                    val itemDiary = (items as ArrayList<*>)

                    (itemDiary[position] as DiaryComponent).run {
                        bindView(holder.view)
                        loadData()
                    }

                    config[position] = true
                }
            }

            2 -> {
                holder as WeightDetailsHolder

                // A bare cast on the val property smart-casts items to a list for the indexing
                // below, and likewise for config.
                items as ArrayList<*>
                (items[position] as WeightDataDetails).let { weightDetails ->
                    config as RegionalConfigurationDataSettings

                    holder.itemView.apply {
                        findViewById<TextView>(R.id.tv_weight_details_title).apply {
                            text = context.getString(weightDetails.type.resourceText)
                        }

                        findViewById<ImageView>(R.id.iv_weight_details_icon).apply {
                            setImageResource(weightDetails.type.resourceIcon)
                        }

                        val openArrow = findViewById<ImageView>(R.id.iv_weight_details_open_view)
                        findViewById<TextView>(R.id.tv_weight_details_value).apply {
                            text = when (weightDetails.type) {
                                WeightDataDetailsType.WEIGHT, WeightDataDetailsType.MUSCLE_MASS -> {
                                    // Weight and muscle mass convert with toFloat, while every
                                    // other type uses a safe cast to Float that turns a value of
                                    // any other runtime type into "--".
                                    val value: Float? = weightDetails.value?.toFloat()
                                    // Non-metric configurations show the weight in pounds
                                    val newValue = if (config.centimetersText != CM_UNIT) {
                                        // The Float times the Double factor gives a Double, which
                                        // is narrowed back to Float. For example, 80 becomes
                                        // 176.3696 before DecimalUtils.round(…, 1).
                                        value?.let { (it * KILOGRAMS_TO_POUNDS).toFloat() }
                                    } else {
                                        value
                                    }
                                    val valueString = newValue?.run {
                                        DecimalUtils.format(DecimalUtils.round(this, 1))
                                    } ?: "--"

                                    // The unit label always comes from kilogramsText, in both the
                                    // converted and the unconverted case.
                                    String.format("%s %s", valueString, config.kilogramsText)
                                }
                                WeightDataDetailsType.BODY_FAT -> {
                                    // as? Float? yields null for a null value or for any value
                                    // that is not a Float, and either case is shown as "--".
                                    val value = weightDetails.value as? Float?
                                    val valueParse = value?.let { DecimalUtils.format(DecimalUtils.round(it, 1)) } ?: "--"
                                    // The formatted number is passed as the argument of the
                                    // percentage string resource.
                                    context.getString(R.string.txt_percentage_label_android, valueParse)
                                }
                                // Visceral fat is rounded to zero decimals and shown with no unit.
                                WeightDataDetailsType.VISCERAL_FAT -> {
                                    val value = weightDetails.value as? Float?
                                    value?.let { DecimalUtils.format(DecimalUtils.round(it, 0)) } ?: "--"
                                }
                                WeightDataDetailsType.BASAL_METABOLISM -> {
                                    val value = weightDetails.value as? Float?
                                    val valueParse = value?.let { DecimalUtils.format(DecimalUtils.round(it, 1)) } ?: "--"
                                    // The "Kcal" suffix is a literal, not a string resource, so it
                                    // is not translated.
                                    String.format("%s %s", valueParse, "Kcal")
                                }
                                // Bone mass, like IMC and the remaining types below, shows one
                                // decimal and no unit.
                                WeightDataDetailsType.BONE_MASS -> {
                                    val value = weightDetails.value as? Float?
                                    value?.let { DecimalUtils.format(DecimalUtils.round(it, 1)) } ?: "--"
                                }
                                WeightDataDetailsType.PORCENTAGE_WATER -> {
                                    val value = weightDetails.value as? Float?
                                    val valueParse = value?.let { DecimalUtils.format(DecimalUtils.round(it, 1)) } ?: "--"
                                    context.getString(R.string.txt_percentage_label_android, valueParse)
                                }
                                WeightDataDetailsType.IMC -> {
                                    val value = weightDetails.value as? Float?
                                    value?.let { DecimalUtils.format(DecimalUtils.round(it, 1)) } ?: "--"
                                }
                                else -> {
                                    val value = weightDetails.value as? Float?
                                    value?.let { DecimalUtils.format(DecimalUtils.round(it, 1)) } ?: "--"
                                }
                            }
                        }

                        // description holds a string resource id stored as a number. When it is
                        // null, the row gets no click handler and the open arrow is made
                        // INVISIBLE, so it still takes up its space; a recycled row drops the
                        // handler and the open description of the row it showed before.
                        weightDetails.description?.toInt()?.let {
                            val layoutDescription = findViewById<FrameLayout>(R.id.layout_weight_description)

                            findViewById<TextView>(R.id.tv_weight_description).apply {
                                text = context.getString(it)
                            }

                            // The whole row becomes the click target, and the handler gets the
                            // description layout and the arrow.
                            setOnClickListener(ClickHandler(layoutDescription, openArrow))
                            openArrow.visibility = View.VISIBLE
                        } ?: run {
                            openArrow.visibility = View.INVISIBLE
                            setOnClickListener(null)
                            findViewById<FrameLayout>(R.id.layout_weight_description).visibility = View.GONE
                        }
                    }
                }
            }
            3 -> {
                // Mode 3 creates two holder classes, so the class of the holder tells the header
                // row from a data row.
                if (holder is BloodPressureHeaderHolder) {
                    (items as HealthTestData).let { test ->
                        config as BloodPressureInfo
                        holder.itemView.apply {
                            findViewById<TextView>(R.id.tv_title_health_test).apply {
                                text = test.title
                            }
                            findViewById<HeaderAssistant>(R.id.header_assistant).apply {
                                // Each test passes its own pair of codes to HeaderClickListener: 0
                                // and 1 here, 10 and 11 for Rockport, 12 and 13 for VO2.
                                setOnClickLeftListener(HeaderClickListener(test, 0))
                                setOnClickRightListener(HeaderClickListener(test, 1))
                            }
                            // When the user has no data, the legend and chart are hidden and the
                            // no-data text is shown instead.
                            if (test.isUserWithoutData) {
                                findViewById<View>(R.id.ly_legend).visibility = View.GONE
                                findViewById<View>(R.id.line_chart_blood_pressure_test).visibility = View.GONE
                                findViewById<View>(R.id.tv_not_data_test).visibility = View.VISIBLE
                            } else {
                                // A null chartData leaves the chart unchanged.
                                test.chartData?.run {
                                    findViewById<LineChartExt>(R.id.line_chart_blood_pressure_test).setLineData(this)
                                }

                                // The averages are shown with toString, with no rounding or unit.
                                findViewById<TextView>(R.id.tv_systotic_value).text =
                                    config.averageSystoticPressure.toString()
                                findViewById<TextView>(R.id.tv_diastotic_value).text =
                                    config.averageDiastoticPressure.toString()
                                findViewById<TextView>(R.id.tv_pulse_value).text =
                                    config.averagePulsePressure.toString()
                            }

                        }
                    }
                } else {
                    holder as BloodPressureRowHolder
                    config as BloodPressureInfo

                    // Position 0 is the header, so position 1 reads values[0], and the last
                    // position, values.size, reads the last value.
                    val value: BloodPressureValue = config.values[position - 1]
                    val tableData = config.tableData

                    holder.itemView.apply {
                        findViewById<TextView>(R.id.tv_date_table_test_info).text =
                            DateUtils.formatDate(value.date, context, R.string.txt_format_date)
                        findViewById<TextView>(R.id.tv_value_table_test_info).text =
                            context.getString(R.string.txt_fcr_label, value.fcr.toString())

                        val inflater = LayoutInflater.from(context)

                        val iconArrow = findViewById<ImageView>(R.id.iv_arrow_table_test_info)
                        // Old rows are cleared first, so a recycled holder does not append to the
                        // table it showed before.
                        val layoutContentTable = findViewById<LinearLayout>(R.id.layout_content_table).apply { removeAllViews() }

                        // Each bind refills layoutContentTable with a header row and one data row per column
                        // of the table. headers and every column's values need at least
                        // three entries, or indexing throws.
                        tableData?.let { data ->
                            val headersRow = inflater.inflate(R.layout.item_row_triple_header, null)
                            // Rows are inflated without a parent and then added to
                            // layoutContentTable.
                            headersRow.findViewById<TextView>(R.id.column_header_1).text = data.headers[0]
                            headersRow.findViewById<TextView>(R.id.column_header_2).text = data.headers[1]
                            headersRow.findViewById<TextView>(R.id.column_header_3).text = data.headers[2]
                            layoutContentTable.addView(headersRow)

                            data.columns.forEach { columns ->
                                val columnsRow = inflater.inflate(R.layout.item_row_triple_data, null)
                                columnsRow.findViewById<TextView>(R.id.column_1).text = columns.values[0]
                                columnsRow.findViewById<TextView>(R.id.column_2).text = columns.values[1]
                                columnsRow.findViewById<TextView>(R.id.column_3).text = columns.values[2]
                                layoutContentTable.addView(columnsRow)
                            }
                        }
                        // The listener is set even when tableData is null. In that case the table
                        // it toggles stays empty.
                        setOnClickListener(TableRowClickListener(layoutContentTable, iconArrow, 0))
                    }
                }
            }

            4 -> {
                if (holder is RockportHeaderHolder) {
                    (items as HealthTestData).let { test ->
                        holder.itemView.apply {
                            findViewById<TextView>(R.id.tv_title_health_test).apply {
                                text = test.title
                            }
                            findViewById<HeaderAssistant>(R.id.header_assistant).apply {
                                setOnClickLeftListener(HeaderClickListener(test, 10))
                                setOnClickRightListener(HeaderClickListener(test, 11))
                            }
                            if (test.isUserWithoutData) {
                                findViewById<View>(R.id.ly_legend).visibility = View.GONE
                                findViewById<View>(R.id.line_chart_rockport_test).visibility = View.GONE
                                findViewById<View>(R.id.tv_not_data_test).visibility = View.VISIBLE
                            } else {
                                test.chartData?.run {
                                    findViewById<LineChartExt>(R.id.line_chart_rockport_test).setLineData(this)
                                }
                                findViewById<TextView>(R.id.tv_legend_rockport_test).text =
                                    context.getString(R.string.txt_vo2max_rockport_test_legend)
                            }

                        }
                    }
                } else {
                    holder as RockportRowHolder
                    (config as RockportTestData).let { resultData ->
                        val testItem = resultData.tests[position - 1]
                        // The legend belongs to the whole test data and not to one test, so every
                        // row builds the same table.
                        val legendInfo = resultData.legend

                        holder.itemView.apply {
                            findViewById<TextView>(R.id.tv_date_table_test_info).text =
                                DateUtils.formatDate(testItem.date, context, R.string.txt_format_date)
                            // vo2max is rounded to two decimals, put into the item string, and
                            // joined to the unit text with a space.
                            findViewById<TextView>(R.id.tv_value_table_test_info).text = String.format(
                                "%s %s",
                                context.getString(
                                    R.string.txt_vo2max_rockport_test_item,
                                    DecimalUtils.roundTo(testItem.vo2max, 2)
                                ),
                                context.getString(R.string.unit_rockport_test)
                            )

                            val inflater = LayoutInflater.from(context)

                            val iconArrow = findViewById<ImageView>(R.id.iv_arrow_table_test_info)
                            // Old rows are cleared first, so a recycled holder does not append to
                            // the table it showed before.
                            val layoutContentTable = findViewById<LinearLayout>(R.id.layout_content_table).apply { removeAllViews() }

                            inflater.inflate(R.layout.item_row_double_header, null).also { headerRow ->
                                headerRow.findViewById<TextView>(R.id.column_header_1).text =
                                    context.getString(R.string.txt_categories)
                                // identifiers must have at least one entry, or this index throws.
                                headerRow.findViewById<TextView>(R.id.column_header_2).text =
                                    legendInfo.identifiers[0]
                                layoutContentTable.addView(headerRow)
                            }

                            // Each category entry adds one row, with its key in the first column
                            // and its value in the second.
                            legendInfo.categories.forEach { category ->
                                inflater.inflate(R.layout.item_row_double, null).also { categoryRow ->
                                    categoryRow.findViewById<TextView>(R.id.column_1).text = category.key
                                    categoryRow.findViewById<TextView>(R.id.column_2).text = category.value
                                    layoutContentTable.addView(categoryRow)
                                }
                            }

                            // The code passed to the listener is 4 here and 0 for blood pressure
                            // rows.
                            setOnClickListener(TableRowClickListener(layoutContentTable, iconArrow, 4))
                        }
                    }
                }
            }

            5 -> {
                if (holder is Vo2HeaderHolder) {
                    (items as HealthTestData).let { test ->
                        holder.itemView.apply {
                            findViewById<TextView>(R.id.tv_title_health_test).apply {
                                text = test.title
                            }
                            findViewById<HeaderAssistant>(R.id.header_assistant).apply {
                                setOnClickLeftListener(HeaderClickListener(test, 12))
                                setOnClickRightListener(HeaderClickListener(test, 13))
                            }
                            if (test.isUserWithoutData) {
                                findViewById<View>(R.id.ly_legend).visibility = View.GONE
                                findViewById<View>(R.id.line_chart_vO2_test).visibility = View.GONE
                                findViewById<View>(R.id.tv_not_data_test).visibility = View.VISIBLE
                            } else {
                                test.chartData?.run {
                                    findViewById<LineChartExt>(R.id.line_chart_vO2_test).setLineData(this)
                                }

                                // This legend text is set only on the branch that has data.
                                findViewById<TextView>(R.id.tv_legend_vO2_test).text =
                                    context.getString(R.string.txt_milliliters_per_minute)
                            }
                        }
                    }
                } else {
                    holder as Vo2RowHolder
                    (config as V02TestData)[position - 1].let { testItem ->

                        holder.itemView.apply {
                            findViewById<TextView>(R.id.tv_info_basic_data_date).text =
                                DateUtils.formatDate(testItem.date, context, R.string.txt_format_date)
                            findViewById<TextView>(R.id.tv_info_basic_data_unit).text =
                                context.getString(R.string.txt_milliliters_per_minute_large)
                            // vo2 is rounded to two decimals and then formatted. These rows get no
                            // click listener.
                            findViewById<TextView>(R.id.tv_info_basic_data_value).text =
                                DecimalUtils.format(DecimalUtils.roundTo(testItem.vo2, 2))
                        }
                    }
                }
            }

            6 -> {
                holder as EmptyHolder
                holder.itemView.apply {

                    // The position is captured when the row is bound and passed along with the
                    // adapter.
                    setOnClickListener(ItemClickListener(this@MultiTypeAdapter, position))

                    items as StateQuestionnaire
                    items[position].also { questionnaire ->
                        findViewById<TextView>(R.id.tv_questionnaire_name).text = questionnaire.name
                        val icLeft = findViewById<ImageView>(R.id.iv_questionnaire_answered)
                        // A null or empty completedOn counts as not answered. The row then gets
                        // the plain round icon and the answer label, and otherwise the check icon
                        // and the show-answers label.
                        if (questionnaire.completedOn.isNullOrEmpty()) {
                            icLeft.setImageResource(R.drawable.ic_round)
                            findViewById<TextView>(R.id.tv_questionnaire_status).text =
                                context.getString(R.string.txt_answer)
                        } else {
                            icLeft.setImageResource(R.drawable.ic_check_circle)
                            // mutate() gives this drawable its own state, so the green tint does
                            // not spread to other uses of the same drawable resource.
                            icLeft.drawable.mutate().setTint(
                                ContextCompat.getColor(
                                    context, R.color.status_green
                                )
                            )
                            findViewById<TextView>(R.id.tv_questionnaire_status).text =
                                context.getString(R.string.txt_show_answers)
                        }
                    }
                }
            }

            7 -> {
                holder as LanguageHolder

                items as ArrayList<*>
                (items[position] as LanguageDataSettings).also { language ->
                    val listener = config as LanguageChangeListener
                    holder.itemView.apply {
                        findViewById<RadioButton>(R.id.rb_change_language).apply {
                            text = language.languageName
                            // Each bind sets isChecked both ways from selected, so a recycled row
                            // never keeps the previous language's check.
                            isChecked = language.selected
                        }

                        // A separate click area carries the handler, built from the listener and
                        // this row's language.
                        findViewById<View>(R.id.item_click_change_language)
                            .setOnClickListener(ClickHandler(listener, language))
                    }
                }
            }

            8 -> {
                if (holder is WorkoutHeaderHolder) {
                    (config as WorkoutSession).let { workout ->
                        items as SessionActions
                        holder.itemView.apply {
                            // The back icon sits inside the toolbar component, so it is looked up
                            // inside that view. BackClickListener receives the SessionActions.
                            findViewById<ToolbarComponent>(R.id.toolbar_component)
                                .findViewById<ImageView>(R.id.iv_back)
                                .setOnClickListener(BackClickListener(items, 0))
                            findViewById<TextView>(R.id.tv_training_title).text =
                                context.getString(R.string.txt_routine)
                            val urlImage = workout.imageGoalBackground
                            val imageTraining = findViewById<ImageView>(R.id.image_training)
                            // The main image comes from imageGoalBackground, with
                            // urlImageGoalBackground loaded as its thumbnail.
                            // DiskCacheStrategy.ALL caches both the source and the transformed
                            // result.
                            Glide.with(imageTraining).load(urlImage)
                                .thumbnail(Glide.with(imageTraining).load(workout.urlImageGoalBackground))
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageTraining)

                            findViewById<TextView>(R.id.tv_training_description).text = workout.objetiveDescription
                        }
                    }
                } else if (holder is SessionHolder) {
                    (config as WorkoutSession).sessions[position - 1].let { session ->
                        holder.itemView.apply {
                            findViewById<TextView>(R.id.tv_name_session).text =
                                context.getString(R.string.txt_sessions_enumerator, session.numberSession)

                            // Every session gets the same round status icon, whatever its state.
                            findViewById<ImageView>(R.id.iv_status_session).apply {
                                setImageDrawable(
                                    context.getDrawable(
                                        R.drawable.ic_round
                                    )
                                )
                            }

                            // The session click passes the adapter and the position, which
                            // includes the header offset.
                            setOnClickListener(ItemClickListener(this@MultiTypeAdapter, position))
                        }
                    }
                }
            }

            9 -> {
                (holder as PlaceholderViewHolder).let {
                    items as ArrayList<Video>
                    val item = items[position]
                    holder.itemView.apply {
                        val imageView = findViewById<ImageView>(R.id.iv_photo_options)
                        val url = item.image.url
                        // The cast to String? picks Glide's String overload of load for the null
                        // thumbnail.
                        Glide.with(imageView).load(url)
                            .thumbnail(Glide.with(imageView).load(null as String?))
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
                        findViewById<TextView>(R.id.tv_title_options).text = item.title

                        // Only non-free videos get the premium icon. The gradient overlay is added
                        // only when such a video also has no url. A recycled row hides what this
                        // video does not show.
                        if (!item.isFree) {
                            findViewById<View>(R.id.icon_virtual_premium).visibility = View.VISIBLE
                            findViewById<View>(R.id.frame_gradient_premium).visibility =
                                if (item.url.isNullOrEmpty()) View.VISIBLE else View.GONE
                        } else {
                            findViewById<View>(R.id.icon_virtual_premium).visibility = View.GONE
                            findViewById<View>(R.id.frame_gradient_premium).visibility = View.GONE
                        }
                        // Click and long click both get the adapter and the position captured at
                        // this bind.
                        setOnClickListener(ItemClickListener(this@MultiTypeAdapter, position))
                        setOnLongClickListener(VirtualClassLongClickListener(this@MultiTypeAdapter, position))
                    }
                }
            }
        }
    }

    /**
     * Clears every diary loaded flag, so the next bind of each position runs bindView and loadData
     * again. Nothing reloads until the rows are rebound, and the cast only works in the diary
     * mode, where config is the flag list.
     */
    fun resetLoadedFlags() {
        config as MutableList<Boolean>
        for (i in config.indices) {
            config[i] = false
        }
    }

    companion object {
        /**
         * 0 serves both as the header's position and as the header's row type.
         */
        private const val DEFAULT_POSITION = 0
        /**
         * Compared with the regional centimetersText; any other value turns on pound conversion.
         */
        private const val CM_UNIT = "cm"
        /**
         * Multiplier from kilograms to pounds, used only for weight and muscle mass.
         */
        private const val KILOGRAMS_TO_POUNDS = 2.20462
    }
}
