/*
 * Shows a full-screen poll dialog that asks the user to score their experience on a slider.
 * onViewCreated sets the header and question texts, inserting userName into the question, and
 * attaches a PollSliderChangeListener that receives the dialog itself. When pollData is set, the
 * close, send and skip controls each get a PollButtonClickListener with the data, the dialog and a
 * code of 0, 1 or 2. Otherwise the dialog dismisses itself, after the texts and slider are already
 * bound.
 */
package poll.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.slider.Slider
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.polls.ResultPollData

class PollFaceDialog : DialogFragment() {

    var pollData: ResultPollData? = null
    var userName: String? = null
    /**
     * Starts at -1, meaning no points have been chosen. This class never changes it, but the
     * listeners receive the dialog and so can reach it.
     */
    var selectedPoints = MAX_POINTS_NOT_SELECTED

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, com.proyecto.cmasclub.tgcustom.R.style.Theme_MyApp)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            com.proyecto.cmasclub.tgcustom.R.layout.dialog_layout_poll_face_block,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(com.proyecto.cmasclub.tgcustom.R.id.header_title_double_text)
            .setText(getString(R.string.txt_value))

        view.findViewById<TextView>(com.proyecto.cmasclub.tgcustom.R.id.header_subtitle_double_text)
            .setText(getString(R.string.txt_experience_with_us))

        // userName fills the string's format argument.
        requireView().findViewById<TextView>(com.proyecto.cmasclub.tgcustom.R.id.item_question)
            .text = getString(R.string.txt_experience_with_us_msg,userName)

        // The slider listener is attached whether or not pollData is set.
        requireView().findViewById<Slider>(com.proyecto.cmasclub.tgcustom.R.id.slider_points_center).addOnChangeListener(PollSliderChangeListener(this))

        pollData?.let { pollData ->
            view.findViewById<ImageView>(com.proyecto.cmasclub.tgcustom.R.id.iv_close).setOnClickListener(PollButtonClickListener(pollData,this,0))
            requireView().findViewById<Button>(com.proyecto.cmasclub.tgcustom.R.id.btn_send_poll).setOnClickListener(PollButtonClickListener(pollData,this,1))
            requireView().findViewById<AppCompatTextView>(com.proyecto.cmasclub.tgcustom.R.id.btn_skip_poll).setOnClickListener(PollButtonClickListener(pollData,this,2))
        } ?: dismiss()
    }

    companion object {
        private const val MAX_POINTS_NOT_SELECTED = -1
    }
}
