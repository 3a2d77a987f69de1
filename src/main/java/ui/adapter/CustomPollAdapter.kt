/*
 * Shows a poll as a scrolling list: a header at position 0, one row per question, then a footer
 * with skip and send buttons. Each bind of a question row rebuilds its answer views and wires them
 * to a new PollAnswerCollector. Answers come back through answerReceiver, which fills answers and
 * updates sendEnabled. The footer holder is kept as footerListener when it is created, so the
 * receiver can switch the send button on or off without a rebind. A later footer bind reads
 * sendEnabled to restore that state.
 */
package ui.adapter

import android.content.BroadcastReceiver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.polls.QuestionAndAnswer
import com.zalnerix.common.entities.api.polls.ResultPollData
import diary.PollAnswerCollector
import diary.PollAnswerWatcher
import diary.PollOptionClickListener
import poll.CustomPollActionListener
import poll.PollSendStateListener
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Intent action that PollAnswerReceiver accepts; intents with any other action are ignored.
 */
const val CHECK_POLL = "com.Intelinova.TgApp.CHECK_POLL"
/**
 * Intent extra key under which the receiver expects a parcelable QuestionAndAnswer.
 */
const val POLL_ANSWERS = "POLL_ANSWERS"

class CustomPollAdapter(
    val pollData: ResultPollData,
    val listener: CustomPollActionListener,
    sendEnabledListener: PollSendStateListener?,
    flags: Int
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until the footer row's holder is created, so until then receiver updates only change
     * sendEnabled.
     */
    var footerListener: PollSendStateListener? = null
    /**
     * Written by the receiver and read when the footer is bound, so the button starts in the
     * current state.
     */
    val sendEnabled: AtomicBoolean = AtomicBoolean(false)
    /**
     * Keyed by question id, so a second answer to the same question replaces the first instead of
     * adding an entry.
     */
    val answers: HashMap<Int, QuestionAndAnswer> = HashMap()

    /**
     * Built around this adapter so it can write answers and sendEnabled; it only receives
     * broadcasts once it is registered with a Context.
     */
    val answerReceiver: BroadcastReceiver = PollAnswerReceiver(this)

    // View types: 2 = header, 1 = footer, anything else = question
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type comes from getItemViewType, so position 0 gets the header and the last
        // position gets the footer.
        return when (viewType) {
            2 -> PollHeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.header_custom_poll, parent, false)
            )
            1 -> PollFooterViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.footer_custom_poll, parent, false)
            ).also {
                // Replaced whenever a new footer holder is created, so send-state pushes go to the
                // most recent footer.
                footerListener = it
            }
            else -> PollQuestionViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.component_form_dinamyc, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PollFooterViewHolder -> holder.apply {
                // Reads the flag at bind time; later changes reach the button through
                // setSendEnabled on footerListener.
                val isEnabled = sendEnabled.get()
                // The integer tells PollButtonClickListener which control fired: 0 for skip, 1 for
                // send and 2 for close in the header.
                this.itemView.findViewById<View>(R.id.btn_skip_poll)
                    .setOnClickListener(PollButtonClickListener(listener, 0))
                this.itemView.findViewById<Button>(R.id.btn_send_poll).apply {
                    this.isEnabled = isEnabled
                    setOnClickListener(PollButtonClickListener(listener, 1))
                }
            }
            is PollHeaderViewHolder -> {
                holder.apply {
                    itemView.findViewById<View>(R.id.iv_close)
                        .setOnClickListener(
                            PollButtonClickListener(listener, 2)
                        )
                    itemView.findViewById<TextView>(R.id.header_title_double_text).apply {
                        text = itemView.context.getString(R.string.txt_poll)
                    }
                    itemView.findViewById<TextView>(R.id.header_subtitle_double_text).apply {
                        text = itemView.context.getString(R.string.txt_would_like_to_know)
                    }
                }
            }
            else -> {
                holder as PollQuestionViewHolder
                // Offset by one because the header takes position 0, so adapter position 1 shows
                // question index 0.
                val questionData =
                    pollData.pollDataItem.questions[position - 1]
                // A new collector on every bind, so the answer views it tracks are only those
                // built in this pass.
                val questionHelper = PollAnswerCollector(questionData)
                val context = holder.itemView.context
                val mInflater = LayoutInflater.from(holder.itemView.context)
                holder.apply {
                    val layoutForm = itemView.findViewById<LinearLayout>(R.id.layout_dynamic_form)
                    // A recycled holder still has the answer views of the question it showed
                    // before, so they are cleared first.
                    layoutForm.removeAllViews()
                    // This dimension is used as the height of each separator row added above an
                    // answer.
                    val measureSplace =
                        itemView.context.resources.getDimension(R.dimen.splace_components)
                    val sLayoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        measureSplace.toInt()
                    )
                    itemView.findViewById<TextView>(R.id.item_form_title).text =
                        questionHelper.question.question
                    for (answerIndex in questionHelper.question.answers.indices) {
                        val answerView =
                            mInflater.inflate(R.layout.item_poll_radio_button, null, false)
                        // Only answers of type 1 make the text input visible; other types keep it
                        // as it was inflated.
                        if (questionHelper.question.answers[answerIndex].type == 1) {
                            answerView.findViewById<View>(R.id.item_text_input_layout).visibility =
                                View.VISIBLE
                        }
                        val editText = answerView.findViewById<EditText>(R.id.item_poll_edit_text)
                        // Every answer's edit text gets a watcher, including the ones whose input
                        // stays hidden.
                        editText.addTextChangedListener(PollAnswerWatcher(questionHelper, context))
                        answerView.findViewById<RadioButton>(R.id.item_poll_radio_button).apply {
                            text = questionHelper.question.answers[answerIndex].answer
                            setOnClickListener(
                                PollOptionClickListener(
                                    questionHelper,
                                    answerIndex,
                                    editText,
                                    context
                                )
                            )
                            // Drops any checked-change listener, so a selection is reported only
                            // through the click listener set above.
                            setOnCheckedChangeListener(null)
                        }
                        val separator = mInflater.inflate(R.layout.item_separator, null, false)
                        layoutForm.addView(separator, sLayoutParams)
                        questionHelper.answerViews.add(answerView)
                        layoutForm.addView(answerView)
                    }
                }
            }
        }
    }

    /**
     * The question count plus the header and the footer, e.g. 3 questions give 5 items.
     */
    override fun getItemCount(): Int = pollData.pollDataItem.questions.size + 2

    /**
     * With 3 questions: position 0 returns 2 (header), position 4 returns 1 (footer), and
     * positions 1 to 3 return 0 (question).
     */
    override fun getItemViewType(position: Int): Int = when (position) {
        0 -> 2
        pollData.pollDataItem.questions.size + 1 -> 1
        else -> 0
    }
}
