/*
 * Shows a full-screen poll dialog where the user rates a class or service with five stars and sees
 * details about it. Callers set pollData, and optionally timeZoneData, before the dialog is shown.
 * onViewCreated reads pollData once, binds the header, the stars and three buttons, and then
 * builds detail rows from pollDataItem.infoDetail. Star taps store the rating in selectedStars.
 * The dialog itself is handed to each PollClickListener together with pollData, so those listeners
 * can read that state. Without pollData the dialog dismisses itself.
 */
package poll.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.TimeZoneData
import com.zalnerix.common.entities.api.polls.PollInfoDetail
import com.zalnerix.common.entities.api.polls.PollInfoDetailType
import com.zalnerix.common.entities.api.polls.ResultPollData
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class PollDetailDialog : DialogFragment() {

    /**
     * Must be assigned before the view is created; if it is null at onViewCreated, the dialog
     * closes instead of binding anything.
     */
    var pollData: ResultPollData? = null
    /**
     * When present, its timeZoneByIana picks the zone used to display dates and times; otherwise
     * the device zone applies.
     */
    var timeZoneData: TimeZoneData? = null
    /**
     * Holds the chosen rating from 1 to 5, or -1 while no star has been tapped.
     */
    var selectedStars = MAX_STARS_NOT_SELECTED

    /**
     * Resolved lazily because requireView throws before the view exists; it is first touched in
     * onViewCreated. Order matters: index 0 is the first star, and starClickListener derives the
     * rating from each star's position in this list.
     */
    val starViews by lazy {
        ArrayList<ImageView>().apply {
            add(requireView().findViewById(com.proyecto.cmasclub.tgcustom.R.id.iv_start_1))
            add(requireView().findViewById(com.proyecto.cmasclub.tgcustom.R.id.iv_start_2))
            add(requireView().findViewById(com.proyecto.cmasclub.tgcustom.R.id.iv_start_3))
            add(requireView().findViewById(com.proyecto.cmasclub.tgcustom.R.id.iv_start_4))
            add(requireView().findViewById(com.proyecto.cmasclub.tgcustom.R.id.iv_start_5))
        }
    }

    private val starClickListener: View.OnClickListener = View.OnClickListener {
        // The rating is the tapped star's position plus one, so tapping the third star (index 2)
        // gives 3.
        selectedStars = starViews.indexOf(it as ImageView) + 1
        // Fills every star up to the rating and outlines the rest, so with rating 3 stars 1 to 3
        // are filled and stars 4 and 5 are outlined.
        starViews.forEachIndexed { index, view ->
            if (index + 1 <= selectedStars) {
                view.setImageResource(com.proyecto.cmasclub.tgcustom.R.drawable.ic_star)
            } else {
                view.setImageResource(com.proyecto.cmasclub.tgcustom.R.drawable.ic_star_outline)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses a frameless style with the app theme, so the layout draws its own chrome.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Theme_MyApp)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            com.proyecto.cmasclub.tgcustom.R.layout.dialog_layout_poll_face_block_with_details,
            container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // let returns a non-null Unit after binding, so dismiss runs only when pollData is null.
        pollData?.let { pollData ->
            view.findViewById<ImageView>(com.proyecto.cmasclub.tgcustom.R.id.iv_close)
                .setOnClickListener(PollClickListener(pollData,this,0))

            // typePoll 32 and 33 choose different subtitles under the same title; any other value
            // keeps whatever text the layout defines.
            if (pollData.pollDataItem.typePoll == 32){
                view.findViewById<TextView>(com.proyecto.cmasclub.tgcustom.R.id.header_title_double_text)
                    .setText(getString(R.string.txt_comment_on))
                view.findViewById<TextView>(com.proyecto.cmasclub.tgcustom.R.id.header_subtitle_double_text)
                    .setText(getString(R.string.txt_today_class))
            }else if (pollData.pollDataItem.typePoll == 33){
                view.findViewById<TextView>(com.proyecto.cmasclub.tgcustom.R.id.header_title_double_text)
                    .setText(getString(R.string.txt_comment_on))
                view.findViewById<TextView>(com.proyecto.cmasclub.tgcustom.R.id.header_subtitle_double_text)
                    .setText(getString(R.string.txt_attention_received))
            }
            requireView().findViewById<TextView>(com.proyecto.cmasclub.tgcustom.R.id.item_question).text = getString(R.string.txt_feedback)
            starViews.forEach {
                it.setOnClickListener(starClickListener)
            }
            requireView().findViewById<Button>(com.proyecto.cmasclub.tgcustom.R.id.btn_send_poll)
                .setOnClickListener(PollClickListener(pollData,this,1))
            requireView().findViewById<AppCompatTextView>(com.proyecto.cmasclub.tgcustom.R.id.btn_skip_poll)
                .setOnClickListener(PollClickListener(pollData,this,2))

            // The class name label is set only when infoDetail and its name both exist; otherwise
            // the layout text stays.
            pollData.pollDataItem.infoDetail?.name?.let {
                requireView().findViewById<TextView>(com.proyecto.cmasclub.tgcustom.R.id.tv_class_name).setText(it)
            }

            // Parses a UTC timestamp and renders only hours and minutes in the selected zone. For
            // example, a value ending T14:30:00Z shown in a zone two hours ahead of UTC becomes
            // 16:30. A null input returns null, and input that does not match the pattern makes
            // parse throw ParseException.
            fun formatDeviceTime(date:String?): String? {
                if (date != null) {
                    val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
                    inputFormat.timeZone = TimeZone.getTimeZone("UTC")  // Establecer la zona horaria del formato de entrada
                    val parsedDate = inputFormat.parse(date)

                    // Establecer MiTimeZone antes de formatear la fecha
                    val miTimeZone = when(val timeDevice = timeZoneData?.timeZoneByIana){
                        // TimeZone.getTimeZone falls back to GMT for an ID it does not recognize,
                        // so an unknown IANA name shows UTC times rather than failing.
                        null -> TimeZone.getDefault()
                        else -> TimeZone.getTimeZone(timeDevice)
                    }

                    // Formato de salida con la zona horaria elegida
                    val outputFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                    outputFormat.timeZone = miTimeZone
                    return outputFormat.format(parsedDate)
                }
                return null
            }

            fun getStartTime():String? = formatDeviceTime(pollData.pollDataItem.infoDetail?.dateStart)
            fun getFinishTime():String?  = formatDeviceTime(pollData.pollDataItem.infoDetail?.dateEnd)

            // Uses the same parsing and zone choice as formatDeviceTime but renders
            // day-month-year. Near midnight the shown day can differ from the UTC date: 23:30Z
            // shown two hours ahead falls on the next day.
            fun formatDeviceDate(date:String?): String? {
                if (date != null) {
                    val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
                    inputFormat.timeZone = TimeZone.getTimeZone("UTC")  // Establecer la zona horaria del formato de entrada
                    val parsedDate = inputFormat.parse(date)

                    // Establecer MiTimeZone antes de formatear la fecha
                    val miTimeZone = when(val timeDevice = timeZoneData?.timeZoneByIana){
                        null -> TimeZone.getDefault()
                        else -> TimeZone.getTimeZone(timeDevice)
                    }

                    // Formato de salida con la zona horaria elegida
                    val outputFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                    outputFormat.timeZone = miTimeZone
                    return outputFormat.format(parsedDate)
                }
                return null
            }
           // The day comes from the start timestamp only.
           fun getDay():String? = formatDeviceDate(pollData.pollDataItem.infoDetail?.dateStart)

            val startTime = getStartTime()
            val finishTime = getFinishTime()
            val day = getDay()

            // Builds up to four rows in fixed order: date, time range, room and staff. An entry is
            // null when its source value is missing, and null entries are dropped before display.
            val columns: List<PollInfoDetail?> = arrayListOf(
                day?.let { PollInfoDetail(it, PollInfoDetailType.POLL_INFO_DATE) },
                if (pollData.pollDataItem.infoDetail?.dateStart == null){
                    null
                }else
                    PollInfoDetail("${startTime} - ${finishTime}",
                        PollInfoDetailType.POLL_INFO_DURATION),
                pollData.pollDataItem.infoDetail?.roomName?.let {
                    PollInfoDetail(it, PollInfoDetailType.POLL_INFO_ROOM)
                },
                pollData.pollDataItem.infoDetail?.staff?.let {
                    PollInfoDetail(it, PollInfoDetailType.POLL_INFO_TECHNICAL)
                }
            )

            // The separator layout params use the full width and take their height from the
            // dimension resource; they are null if the fragment has no context.
            val params = context
                ?.resources
                ?.getDimension(R.dimen.distance_item_booking_separator)
                ?.toInt()
                ?.let { LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, it) }

            // Clears the container so it holds only the rows built below.
            requireView().findViewById<LinearLayout>(com.proyecto.cmasclub.tgcustom.R.id.ly_poll_detail_content).removeAllViews()
            val shownColumns = columns.filterNotNull()
            // With three shown rows, separators are added after rows 0 and 1, giving row,
            // separator, row, separator, row.
            shownColumns.forEachIndexed { index, info ->
                info?.let {
                    requireView().findViewById<LinearLayout>(com.proyecto.cmasclub.tgcustom.R.id.ly_poll_detail_content).addView(
                        View.inflate(requireContext(),R.layout.item_poll_detail_data,null).apply {
                            // Each row takes its title text and icon from the detail type and its
                            // value from the info string.
                            this.findViewById<TextView>(com.proyecto.cmasclub.tgcustom.R.id.tv_poll_detail_data_title).setText(this.context.getString(info.type.resourceString))
                            this.findViewById<TextView>(com.proyecto.cmasclub.tgcustom.R.id.tv_poll_detail_data_info).setText(info.info)
                            this.findViewById<ImageView>(com.proyecto.cmasclub.tgcustom.R.id.iv_poll_detail_data_icon).setImageResource(info.type.resourceImage)
                        }
                    )

                    // A separator follows each shown row except the last.
                    if (index != shownColumns.size.minus(1)){
                        requireView().findViewById<LinearLayout>(com.proyecto.cmasclub.tgcustom.R.id.ly_poll_detail_content).addView(
                            View.inflate(requireContext(), R.layout.item_separator,null),
                            params
                        )
                    }
                }
            }
        } ?: dismiss()
    }

    companion object {
        private const val MAX_STARS_NOT_SELECTED = -1
    }
}
