/*
 * Shows an exercise's session history as a list. Position 0 is a header with the exercise name,
 * and each later position is one entry of sessionHistoryList, showing its month name and one row
 * per series. For each entry, sessions are sorted newest first, grouped by idDetail, and the
 * groups are ordered by their newest session. Each group becomes a SessionGroupRow whose date is
 * printed in the configured pattern and zone, and its view dispatches clicks to that row.
 */
package app.training.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings
import com.zalnerix.common.entities.api.TimeZoneData
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.historical.HistoricalSession
import com.zalnerix.common.entities.api.training.historical.HistoricalSessionsList

import app.listeners.DispatchingClickListener
import dates.MonthNames
import rows.SessionGroupRow

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class SessionHistoryAdapter(
    val context: Context,
    val sessionHistoryList: HistoricalSessionsList,
    val regionalConfig: RegionalConfigurationDataSettings,
    val exercise: Exercise,
    val listener: SessionHistoryListener,
    val timeZoneData: TimeZoneData
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One row per history entry plus the header, so an empty history still shows the header.
     */
    override fun getItemCount() = sessionHistoryList.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ExerciseHeaderViewHolder -> {
                holder.itemView.findViewById<TextView>(R.id.tv_exercise_name).text = exercise.name
            }
            is SessionHistoryItemHolder -> {
                // The header takes position 0, so position 3 reads entry 2.
                val index = position - 1
                val holderItem = sessionHistoryList[index]
                // month is 1-based: a month of 1 picks the first name in the list.
                holder.itemView.findViewById<TextView>(R.id.tv_series_name).text =
                    ArrayList<String>().apply {
                        addAll(MonthNames.getMonthNames(holder.context))
                    }[holderItem.month - 1]
                // A recycled holder still holds the rows of its previous entry; without clearing,
                // they would pile up.
                holder.itemView.findViewById<LinearLayout>(R.id.ly_contents).removeAllViews()
                // Sessions grouped by series (idDetail), newest first within each group
                val seriesList = arrayListOf<Pair<Long, ArrayList<HistoricalSession>>>()
                // Sorting before grouping puts each group's newest session first; a session joins
                // the first pair with its idDetail, else starts a new one.
                holderItem.sessions.sortedWith(SessionDateDescComparator())
                    .forEach { session ->
                        seriesList.firstOrNull { it.first == session.idDetail }
                            ?.second
                            ?.add(session)
                            ?: kotlin.run {
                                seriesList.add(
                                    (
                                        Pair(
                                            session.idDetail,
                                            arrayListOf(session)
                                        )
                                        )
                                )
                            }
                    }
                // Groups are ordered by their first, that is newest, session.
                seriesList.sortedWith(SessionGroupDateDescComparator())
                    .forEach { group ->
                        val dateCompleted = group.second.first().dateCompleted
                        // dateCompleted is read as UTC with a literal Z, then printed with the
                        // regional date pattern in the IANA zone; an unknown zone ID falls back to
                        // GMT.
                        val utc = TimeZone.getTimeZone("UTC")
                        val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
                        parser.timeZone = utc
                        val date = parser.parse(dateCompleted)
                        val formatter = SimpleDateFormat(regionalConfig.date, Locale.getDefault())
                        formatter.timeZone = TimeZone.getTimeZone(timeZoneData.timeZoneByIana)
                        val datePrinted = formatter.format(date)
                        val row = SessionGroupRow(datePrinted, exercise, group, listener)
                        val itemView = holder.itemView
                        val layout = itemView.findViewById<LinearLayout>(R.id.ly_contents)
                        // Inflated without a parent, so the root's XML layout params are ignored
                        // and addView applies the LinearLayout's defaults.
                        val view = LayoutInflater.from(itemView.context)
                            .inflate(R.layout.itemview_content_session_history, null, false)
                        view.setOnClickListener(DispatchingClickListener(row))
                        view.findViewById<TextView>(R.id.tv_date).text = row.date
                        layout.addView(view)
                    }
            }
        }
    }

    /**
     * Both holders get the adapter's context, not the parent's.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            1 -> {
                ExerciseHeaderViewHolder(
                    inflater.inflate(R.layout.session_history_header, parent, false),
                    context
                )
            }
            else -> {
                SessionHistoryItemHolder(
                    inflater.inflate(R.layout.itemview_header_session_history, parent, false),
                    context
                )
            }
        }
    }

    /**
     * Type 1 is the header at position 0, type 2 every history entry.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> 1
            else -> 2
        }
    }
}
