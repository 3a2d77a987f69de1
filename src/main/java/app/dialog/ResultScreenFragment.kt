/*
 * Shows a full-screen result dialog built from a ResultData: its level picks one accent color and
 * a matching header layout, and its type picks the content layout and which buttons get texts and
 * listeners. The data must be set before the view is created, since onViewCreated reads it once
 * and dismisses when it is null. Each clickable view is handed to ResultButtonClick or
 * SatisfactionClick with the data, this fragment and a fixed int code. The status bar takes the
 * accent color while shown and is set back to colorPrimaryDark in onDestroyView.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.fragment.app.DialogFragment
import androidx.core.content.ContextCompat
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.commons.LevelResultScreen
import com.zalnerix.common.entities.uimodel.commons.ResultData
import com.zalnerix.common.entities.uimodel.commons.Satisfaction
import com.zalnerix.common.entities.uimodel.commons.TypeResultScreen
import com.zalnerix.common.ui.ToolbarComponent

class ResultScreenFragment : DialogFragment() {

    @JvmField var resultData: ResultData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is built, so it belongs in onCreate rather
        // than in a later callback.
        setStyle(STYLE_NO_FRAME, R.style.Theme_MyApp)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_result_screen, container, false)
    }

    override fun onDestroyView() {
        // Undoes the status bar color set in onViewCreated; skipped when the fragment is already
        // detached and has no context.
        context?.let {
            dialog?.window?.statusBarColor = ContextCompat.getColor(it, R.color.colorPrimaryDark)
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Null data means nothing to show, so the run branch at the end dismisses the dialog
        // instead of leaving an empty screen.
        resultData?.let {
            // Because this when is used as a value it must cover every level; the chosen color
            // resource feeds the toolbar, status bar and every tinted button below.
            val resultColor = when (it.level) {
                LevelResultScreen.SUCCESS -> R.color.status_green
                LevelResultScreen.WARNING -> R.color.status_yellow
                LevelResultScreen.ERROR -> R.color.text_red
            }

            context?.let { context ->
                val color = ContextCompat.getColor(context, resultColor)
                view.findViewById<ToolbarComponent>(R.id.toolbar_component)
                    .setBackgroundColor(color)
                // Without this flag the window does not draw the status bar background, so the
                // statusBarColor set next would not show.
                dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                dialog?.window?.statusBarColor = color
            }

            // Tinted here for every type; the TRIPLE_BUTTON_TEXT branch tints it again only when
            // textButton3 is present.
            view.findViewById<Button>(R.id.btn_result_screen_default).backgroundTintList =
                ContextCompat.getColorStateList(requireContext(), resultColor)


            // Add Header
            when (it.level) {
                // Headers are added before the title and subtitle are set, because those lookups
                // search the whole view tree, including the header just inflated.
                LevelResultScreen.SUCCESS -> view.findViewById<FrameLayout>(R.id.frame_header)
                    .addView(View.inflate(context, R.layout.item_header_double_text_success, null))

                LevelResultScreen.WARNING -> view.findViewById<FrameLayout>(R.id.frame_header)
                    .addView(View.inflate(context, R.layout.item_header_double_text_warning, null))

                LevelResultScreen.ERROR -> view.findViewById<FrameLayout>(R.id.frame_header)
                    .addView(View.inflate(context, R.layout.item_header_double_text_error, null))

                else -> {}
            }

            // Set from the data rather than in onCreate because resultData is first read here.
            isCancelable = it.cancelable

            // The close icon always reports code 0, whatever the type.
            view.findViewById<ImageView>(R.id.iv_close)
                .setOnClickListener(ResultButtonClick(it, this, 0))

            // Inside these lets it is the string, so the ResultData is no longer reachable by that
            // name in the block.
            it.title?.let {
                view.findViewById<TextView>(R.id.header_title_double_text).text = it
            }

            it.subtitle?.let {
                view.findViewById<TextView>(R.id.header_subtitle_double_text).text = it
            }

            // Each branch inflates its own content layout and adds it to frame_content; fields
            // left null keep the text the inflated layout already has.
            when (it.type) {
                TypeResultScreen.DOUBLE_TEXT -> {
                    val content = View.inflate(context, R.layout.content_double_text, null)
                    if (it.text1 != null) {
                        content.findViewById<TextView>(R.id.item_double_text_title).text = it.text1
                    }
                    if (it.text2 != null) {
                        content.findViewById<TextView>(R.id.item_double_text_subtitle).text =
                            it.text2
                    }

                    view.findViewById<FrameLayout>(R.id.frame_content).addView(content)

                    // The default button carries code 3 in this type; a null textButton1 keeps its
                    // layout label but still installs the listener.
                    if (it.textButton1 != null) {
                        view.findViewById<Button>(R.id.btn_result_screen_default).text =
                            it.textButton1
                    }
                    view.findViewById<Button>(R.id.btn_result_screen_default)
                        .setOnClickListener(ResultButtonClick(it, this, 3))

                }
                // Only fills the three text views; no button in this branch gets a new text or
                // listener here.
                TypeResultScreen.TRIPLE_TEXT -> {
                    val content = View.inflate(context, R.layout.content_triple_text, null)
                    if (it.text1 != null) {
                        content.findViewById<TextView>(R.id.item_triple_text_title).text = it.text1
                    }
                    if (it.text2 != null) {
                        content.findViewById<TextView>(R.id.item_triple_text_middle).text =
                            it.text2
                    }
                    if (it.text3 != null) {
                        content.findViewById<TextView>(R.id.item_triple_text_bottom).text =
                            it.text3
                    }

                    view.findViewById<FrameLayout>(R.id.frame_content).addView(content)
                }

                // The inline button sits inside the content layout (code 5) and the screen's
                // default button gets textButton2 (code 6).
                TypeResultScreen.DOUBLE_BUTTON_TEXT -> {
                    val content = View.inflate(context, R.layout.content_button_text, null)
                    if (it.text1 != null) {
                        content.findViewById<TextView>(R.id.item_button_text_message).text =
                            it.text1
                    }
                    // Found on content, not view, so it works before content is attached at the
                    // end of the branch.
                    val button = content.findViewById<Button>(R.id.item_button_text_button)
                    // Here it still refers to the ResultData, while label is the button text.
                    button.let { buttonNotNull ->
                        it.textButton1?.let { label ->
                            buttonNotNull.text = label
                        }
                        buttonNotNull.setOnClickListener(ResultButtonClick(it, this, 5))
                        buttonNotNull.backgroundTintList = ContextCompat.getColorStateList(
                            requireContext(),
                            resultColor
                        )
                    }

                    // Note the index shift: textButton2 labels the default button in this type,
                    // not a second inline button.
                    if (it.textButton2 != null) {
                        view.findViewById<Button>(R.id.btn_result_screen_default).text =
                            it.textButton2
                    }
                    view.findViewById<Button>(R.id.btn_result_screen_default)
                        .setOnClickListener(ResultButtonClick(it, this, 6))

                    view.findViewById<FrameLayout>(R.id.frame_content).addView(content)

                }

                // Up to three buttons map to textButton1 to textButton3 with codes 7, 8 and 9; a
                // button whose text is null keeps its layout label and gets no listener from this
                // branch.
                TypeResultScreen.TRIPLE_BUTTON_TEXT -> {
                    val content = View.inflate(
                        context,
                        R.layout.content_triple_button_text,
                        null
                    )
                    if (it.text1 != null) {
                        content.findViewById<TextView>(R.id.item_triple_button_text_message).text =
                            it.text1
                    }
                    if (it.textButton1 != null) {
                        val buttonTop = content.findViewById<Button>(R.id.item_triple_button_text_button_top)
                        buttonTop.backgroundTintList = ContextCompat.getColorStateList(
                            requireContext(),
                            resultColor
                        )
                        buttonTop.text = it.textButton1
                        buttonTop.setOnClickListener(ResultButtonClick(it, this, 7))
                    }
                    if (it.textButton2 != null) {
                        val buttonMiddle =
                            content.findViewById<Button>(R.id.item_triple_button_text_button_middle)
                        buttonMiddle.backgroundTintList = ContextCompat.getColorStateList(
                            requireContext(),
                            resultColor
                        )
                        buttonMiddle.text = it.textButton2
                        buttonMiddle.setOnClickListener(ResultButtonClick(it, this, 8))
                    }
                    // The third label goes to the screen's default button, not into the content
                    // layout.
                    if (it.textButton3 != null) {
                        view.findViewById<Button>(R.id.btn_result_screen_default).text =
                            it.textButton3
                        val buttonBottom = view.findViewById<Button>(R.id.btn_result_screen_default)
                        buttonBottom.backgroundTintList = ContextCompat.getColorStateList(
                            requireContext(),
                            resultColor
                        )
                        view.findViewById<Button>(R.id.btn_result_screen_default)
                            .setOnClickListener(ResultButtonClick(it, this, 9))
                    }

                    view.findViewById<FrameLayout>(R.id.frame_content).addView(content)
                }

                // Three texts fill title, highlighted line and subtitle; the default button
                // reports code 4.
                TypeResultScreen.DOUBLE_TEXT_WITH_STAND_OUT -> {
                    val content = View.inflate(context,
                        R.layout.content_double_text_with_stand_out,
                        null
                    )
                    it.text1?.let {
                        content.findViewById<TextView>(R.id.item_stand_out_title).text = it
                    }

                    it.text2?.let {
                        content.findViewById<TextView>(R.id.item_stand_out).text = it
                    }

                    it.text3?.let {
                        content.findViewById<TextView>(R.id.item_stand_out_subtitle).text = it
                    }

                    it.textButton1?.let {
                        view.findViewById<Button>(R.id.btn_result_screen_default).text = it
                    }

                    // Outside the inner lets, it is again the ResultData passed to the click
                    // handler.
                    view.findViewById<Button>(R.id.btn_result_screen_default)
                        .setOnClickListener(ResultButtonClick(it, this, 4))

                    view.findViewById<FrameLayout>(R.id.frame_content).addView(content)
                }

                // Cards map left, middle, right to satisfaction1, satisfaction2, satisfaction3
                // with codes 1, 2 and 0; a null satisfaction leaves its card unbound and without a
                // listener.
                TypeResultScreen.SATISFACTION -> {
                    val content = View.inflate(
                        context,
                        R.layout.content_satisfaction_layout,
                        null
                    )
                    it.text1?.let {
                        content.findViewById<TextView>(R.id.item_satisfaction_message).text = it
                    }


                    val satisfactionLeft =
                        content.findViewById<CardView>(R.id.card_satisfaction_left)
                    val satisfactionMiddle =
                        content.findViewById<CardView>(R.id.card_satisfaction_middle)
                    val satisfactionRight =
                        content.findViewById<CardView>(R.id.card_satisfaction_right)

                    it.satisfaction1?.let { satisfaction ->
                        satisfactionLeft.findViewById<TextView>(R.id.card_satifaction_text).text =
                            getString(satisfaction.resourceString)
                        satisfactionLeft.findViewById<AppCompatImageView>(R.id.card_satisfaction_image)
                            .setImageResource(satisfaction.resourceImage)
                        satisfactionLeft.setOnClickListener(SatisfactionClick(it, satisfaction, this, 1))
                    }
                    it.satisfaction2?.let { satisfaction ->
                        satisfactionMiddle.findViewById<TextView>(R.id.card_satifaction_text).text =
                            getString(satisfaction.resourceString)
                        satisfactionMiddle.findViewById<AppCompatImageView>(R.id.card_satisfaction_image)
                            .setImageResource(satisfaction.resourceImage)
                        satisfactionMiddle.setOnClickListener(SatisfactionClick(it, satisfaction, this, 2))
                    }
                    it.satisfaction3?.let { satisfaction ->
                        satisfactionRight.findViewById<TextView>(R.id.card_satifaction_text).text =
                            getString(satisfaction.resourceString)
                        satisfactionRight.findViewById<AppCompatImageView>(R.id.card_satisfaction_image)
                            .setImageResource(satisfaction.resourceImage)
                        satisfactionRight.setOnClickListener(SatisfactionClick(it, satisfaction, this, 0))

                    }

                    // The cards are the only choices in this type, so the default button is
                    // removed from layout entirely, not just hidden.
                    view.findViewById<Button>(R.id.btn_result_screen_default).visibility = View.GONE
                    view.findViewById<FrameLayout>(R.id.frame_content).addView(content)
                }

                // Uses two screen-level buttons: bt_result_add_calendar with textButton2 and code
                // 1, and the default button with textButton1 and code 2.
                TypeResultScreen.ADD_BOOKING_CALENDAR -> {
                    val content = View.inflate(context,
                        R.layout.content_double_text_with_button,
                        null
                    )
                    if (it.text1 != null) {
                        content.findViewById<TextView>(R.id.item_double_text_title).text = it.text1
                    }
                    if (it.text2 != null) {
                        content.findViewById<TextView>(R.id.item_double_text_subtitle).text =
                            it.text2
                    }

                    view.findViewById<FrameLayout>(R.id.frame_content).addView(content)

                    if (it.textButton1 != null) {
                        view.findViewById<Button>(R.id.btn_result_screen_default).text =
                            it.textButton1
                    }

                    if (it.textButton2 != null) {
                        // Looked up through view after the content was added at 354, so the id
                        // resolves whether it lives in the content layout or the screen layout.
                        view.findViewById<Button>(R.id.bt_result_add_calendar).text =
                            it.textButton2
                    }
                    view.findViewById<Button>(R.id.bt_result_add_calendar).backgroundTintList =
                        ContextCompat.getColorStateList(requireContext(), resultColor)
                    view.findViewById<Button>(R.id.bt_result_add_calendar)
                        .setOnClickListener(ResultButtonClick(it, this, 1))

                    view.findViewById<Button>(R.id.btn_result_screen_default)
                        .setOnClickListener(ResultButtonClick(it, this, 2))

                }
            }


        } ?: run {
            dismiss()
        }

    }


    fun getResultData(): ResultData? {
        return resultData
    }

    fun setResultData(resultData: ResultData?) {
        this.resultData = resultData
    }

    companion object {

        const val DEFAULT_REQUEST = 0

        /**
         * Accepts null, in which case the fragment dismisses itself as soon as its view is
         * created.
         */
        fun newInstance(data: ResultData?): ResultScreenFragment {
            val fragment = ResultScreenFragment()
            fragment.setResultData(data)
            return fragment
        }
    }

    /**
     * Callback contracts for hosts; the fragment itself routes clicks through ResultButtonClick
     * and SatisfactionClick.
     */
    interface ActionCallback {
        fun onAction()
    }

    interface IndexCallback {
        fun onIndexSelected(index: Int)
    }

    interface DismissCallback {
        fun onDismiss()
    }

    /**
     * Receives the Satisfaction bound to the chosen card.
     */
    interface SatisfactionCallback {
        fun onSatisfactionSelected(satifaction: Satisfaction)
    }
}
