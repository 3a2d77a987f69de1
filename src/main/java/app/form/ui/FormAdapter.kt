/*
 * Feeds a RecyclerView in one of two modes fixed by the constructor. Page mode (1) shows one
 * PageHolder per page of a CompleteForm, and each page gets a nested RecyclerView driven by a new
 * question-mode adapter over that page's questions. Question mode (0) shows one QuestionHolder per
 * FormQuestion and rebuilds its option widgets on every bind, according to the question's type.
 * The widgets are wired to component objects and listeners, so later edits go through those
 * listeners. The untyped source is cast by mode in getItemCount, onBindViewHolder and
 * onCreateViewHolder, so source and mode must always agree.
 */
package app.form.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.questionnaires.FormMapper
import app.form.components.CheckChangeListener
import app.form.components.CheckComponent
import app.form.components.CheckTextComponent
import app.form.components.CheckTextListener
import app.form.components.CheckTextWatcher
import app.form.components.RadioComponent
import app.form.components.TextComponent
import app.form.components.TextComponentWatcher
import app.form.listeners.RadioClickListener

class FormAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Selects the casts in every override: 0 means source is an ArrayList of questions, any other
     * value means it is a CompleteForm.
     */
    private val mode: Int
    private val source: Any
    private val editable: Boolean
    /**
     * Forwarded unchanged to QuestionHolder rows and to the nested adapters created for pages.
     */
    private val level: Int

    /**
     * Page mode; editable defaults to false and level to 0 when omitted.
     */
    constructor(form: FormMapper.CompleteForm, editable: Boolean = false, level: Int = 0) {
        mode = 1
        source = form
        this.editable = editable
        this.level = level
    }

    /**
     * Question mode, used by the nested adapters built in page-mode binding.
     */
    constructor(questions: ArrayList<FormMapper.FormQuestion>, editable: Boolean, level: Int) {
        mode = 0
        source = questions
        this.editable = editable
        this.level = level
    }

    /**
     * Counts questions in mode 0 and pages otherwise, e.g. a form with 3 pages yields 3 rows.
     */
    override fun getItemCount(): Int = when (mode) {
        0 -> (source as ArrayList<FormMapper.FormQuestion>).size
        else -> (source as FormMapper.CompleteForm).pages.size
    }

    /**
     * Holders are recycled, so each question branch first empties layout_dynamic_form; without
     * that, widgets from a previously bound question would pile up in the row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            0 -> {
                // The cast holds because onCreateViewHolder builds only QuestionHolder instances
                // in mode 0.
                holder as QuestionHolder
                val context = holder.itemView.context
                val question = (source as ArrayList<FormMapper.FormQuestion>)[position]
                // Matches the question's typeEnum against each enum constant's type value; any
                // other value only creates a detached View and binds nothing into the row.
                when (question.typeEnum) {
                    FormMapper.FormTypeEnum.TEXT_COMPONENT.type -> {
                        val textComponent = TextComponent(question, holder.editable)
                        holder.itemView.run {

                            val layoutDynamic = findViewById<LinearLayout>(R.id.layout_dynamic_form)
                            layoutDynamic.removeAllViews()

                            findViewById<TextView>(R.id.item_form_title).text =
                                    textComponent.question.title

                            // Inflated without a parent, so addView supplies default layout
                            // params.
                            val view = View.inflate(context, R.layout.item_form_edittext, null)
                            val editText = view.findViewById<EditText>(R.id.item_form_edit_text)

                            // Editable fields show the first saved result's comment, or empty when
                            // there is no result (or an empty result list) or no comment. Read-only
                            // fields need at least one option, whose text becomes the hint.
                            if (textComponent.editable)
                                editText.setText(if (textComponent.question.result != null) textComponent.question.result!!.firstOrNull()?.comment?.text
                                    ?: "" else "")
                            else editText.hint = textComponent.question.options[0].text

                            // Added after setText, so filling in the saved comment or hint does
                            // not reach the watcher.
                            editText.addTextChangedListener(
                                    TextComponentWatcher(context, textComponent, editText)
                            )

                            layoutDynamic.addView(view)
                        }
                    }
                    FormMapper.FormTypeEnum.CHECK_COMPONENT.type -> {
                        // Editability and level come from the holder, i.e. from the adapter that
                        // created it, not from the question.
                        val checkComponent =
                                CheckComponent(question, holder.editable, holder.level)

                        holder.itemView.run {

                            val layoutDynamic = findViewById<LinearLayout>(R.id.layout_dynamic_form)
                            layoutDynamic.removeAllViews()
                            // getDimension returns pixels as a float and toInt truncates; the
                            // value is the height of each separator added below.
                            val height = context.resources.getDimension(R.dimen.splace_components)
                                    .toInt()

                            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)

                            // Loaded before the loop so each checkbox can be compared with the
                            // saved answers.
                            checkComponent.question.result?.let {
                                checkComponent.responses = it
                            }

                            // Cambiamos el título de la pregunta
                            findViewById<TextView>(R.id.item_form_title).text =
                                    checkComponent.question.title

                            // Builds one row per option index, each preceded by a separator; e.g.
                            // options A, B, C with a saved response for B yields three rows with
                            // only B checked.
                            repeat(checkComponent.question.options.size) { count ->
                                val view = LayoutInflater.from(context).inflate(R.layout.item_form_checkbox, null, false)
                                val checkBox = view.findViewById<CheckBox>(R.id.item_form_checkbox)

                                checkBox.text = checkComponent.question.options[count].text

                                // Checking happens before the listener is attached at 131, so
                                // restoring saved state does not fire CheckChangeListener.
                                checkComponent.responses?.run {
                                    forEach {
                                        if (it.idOption == checkComponent.question.options[count].idOption)
                                            checkBox.isChecked = true
                                    }
                                }

                                checkBox.setOnCheckedChangeListener(
                                        CheckChangeListener(checkComponent, context)
                                )

                                // boxes ends in the same order as options, so a box's position
                                // matches its option index.
                                checkComponent.boxes.add(checkBox)
                                layoutDynamic.addView(View.inflate(context, R.layout.item_separator, null), params)
                                layoutDynamic.addView(view)
                            }

                            checkComponent.question.result?.let {
                                checkComponent.responses = it
                            }

                        }
                    }
                    FormMapper.FormTypeEnum.CHECK_TEXT_COMPONENT.type -> {
                        val checkComponent =
                                CheckTextComponent(question, holder.editable, holder.level)

                        holder.itemView.run {

                            val layoutDynamic = findViewById<LinearLayout>(R.id.layout_dynamic_form)
                            layoutDynamic.removeAllViews()
                            val height = context.resources.getDimension(R.dimen.splace_components)
                                    .toInt()

                            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)


                            // Cambiamos el título de la pregunta
                            findViewById<TextView>(R.id.item_form_title).text =
                                    checkComponent.question.title

                            // Loaded before the loop so each option can be matched against the
                            // saved answers.
                            checkComponent.question.result?.let {
                                checkComponent.responses = it
                            }

                            // For each option, a checkbox and a text field share one row; only
                            // rows with a saved response get enabled fields, a white input
                            // background and the saved comment.
                            repeat(checkComponent.question.options.size) { count ->

                                val option = checkComponent.question.options[count]
                                val view = View.inflate(context, R.layout.item_form_checkbox_with_text, null)
                                val editText = view.findViewById<EditText>(R.id.item_form_edit_text)
                                val checkBox = view.findViewById<CheckBox>(R.id.item_form_checkbox)

                                checkBox.text = option.text

                                checkComponent.responses?.run {
                                    forEach {
                                        if (it.idOption == option.idOption) {
                                            checkBox.isChecked = true
                                            editText.isEnabled = true
                                            view.findViewById<TextInputLayout>(R.id.item_text_input_layout).setBoxBackgroundColor(
                                                    ContextCompat.getColor(
                                                            view.context,
                                                            R.color.white
                                                    )
                                            )

                                            // A missing comment passes null, which leaves the
                                            // field with empty text.
                                            editText.setText(it.comment?.text)

                                        }
                                    }
                                }

                                // Attached after the saved comment is written, so restoring it is
                                // not reported to the watcher.
                                editText.addTextChangedListener(
                                        CheckTextWatcher(checkComponent, context)
                                )

                                // The option index ties this checkbox to its option position; the
                                // listener is set after isChecked, so the restored check state
                                // does not trigger it.
                                checkBox.setOnCheckedChangeListener(
                                        CheckTextListener(view,
                                                checkComponent,
                                                count,
                                                editText,
                                                context
                                        )
                                )

                                // views collects whole rows in option order, alongside the per-row
                                // listeners.
                                checkComponent.views.add(view)
                                layoutDynamic.addView(View.inflate(context, R.layout.item_separator, null), params)
                                layoutDynamic.addView(view)

                            }

                        }
                    }
                    FormMapper.FormTypeEnum.RADIO_COMPONENT.type -> {
                        val radioComponent = RadioComponent(question, holder.editable)
                        holder.itemView.run {

                            val inflater = LayoutInflater.from(context)
                            val layoutDynamic = findViewById<LinearLayout>(R.id.layout_dynamic_form)
                            layoutDynamic.removeAllViews()
                            // A single list is shared by every button's click listener, so each
                            // listener sees all buttons of this question, including those added
                            // after it.
                            val listButton = ArrayList<RadioButton>()
                            val height = context.resources.getDimension(R.dimen.splace_components)
                                    .toInt()

                            val params = RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, height)

                            // Cambiamos el título de la pregunta
                            findViewById<TextView>(R.id.item_form_title).text =
                                    radioComponent.question.title

                            repeat(radioComponent.question.options.size) { count ->
                                val view = inflater.inflate(R.layout.item_form_radiobutton, null, false)
                                val radioButton = view.findViewById<RadioButton>(R.id.item_form_radiobutton)

                                radioButton.text = radioComponent.question.options[count].text
                                // All buttons come from the same layout and share one id, so each
                                // gets a fresh unique id.
                                radioButton.id = View.generateViewId()
                                radioButton.setOnClickListener(
                                        RadioClickListener(listButton, radioComponent, context)
                                )

                                // Clears any checked-change listener so that only the click
                                // listener reacts to this button.
                                radioButton.setOnCheckedChangeListener(null)
                                listButton.add(radioButton)

                                layoutDynamic.addView(inflater.inflate(R.layout.item_separator, null, false), params)
                                layoutDynamic.addView(view)
                            }

                            // Runs after the loop, so bindResponses receives the full list of
                            // buttons in option order.
                            if (radioComponent.question.result != null) {
                                radioComponent.bindResponses(listButton, radioComponent.question.result!!)
                            }

                        }
                    }
                    else -> View(context)
                }
            }
            else -> {
                holder as PageHolder
                val page = (source as FormMapper.CompleteForm).pages[position]
                // The nested adapter below receives this completion flag as its editable value.
                val completed = (source as FormMapper.CompleteForm).isCompleted

                holder.itemView.run {
                    val recyclerQuestions = findViewById<RecyclerView>(R.id.recycler_view_form)

                    // A fresh layout manager is set on every bind of the recycled page row.
                    recyclerQuestions.layoutManager = LinearLayoutManager(context)

                    recyclerQuestions.setHasFixedSize(true)
                    // A new question-mode adapter per bind makes the inner list show this page's
                    // questions, with the form's isCompleted as editable and this adapter's level.
                    recyclerQuestions.adapter = FormAdapter(page.questions, completed, level)
                }
            }
        }
    }

    /**
     * viewType is ignored; mode alone picks the holder, and question rows take editable and level
     * from this adapter's constructor.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            when (mode) {
                0 -> QuestionHolder(
                        LayoutInflater.from(parent.context)
                                .inflate(R.layout.component_form_dinamyc, parent, false),
                        editable,
                        level
                )
                else -> PageHolder(
                        LayoutInflater.from(parent.context)
                                .inflate(R.layout.fragment_form_page, parent, false)
                )
            }
}
