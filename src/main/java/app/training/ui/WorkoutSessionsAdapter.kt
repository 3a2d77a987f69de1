/*
 * Lists a workout's sessions under a header. Position 0 shows the routine title, the workout name,
 * the goal image and a back button; each later position shows one session's status icon, duration
 * in minutes, number and completion date. Session state 0 gets a green check and its duration from
 * totalTimeSessionMade, while any other state gets a round icon and totalTimeSession. The first
 * position not in state 0 is found once at construction, and a tap on a session passes this
 * adapter and the session's list index to ItemClickListener.
 */
package app.training.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.training.sessions.MemberWorkoutResume
import com.zalnerix.common.entities.api.training.sessions.MemberWorkoutSession
import com.zalnerix.common.ui.ToolbarComponent

import actions.SessionActions
import app.listeners.ItemClickListener
import images.ImageLoader
import app.training.sessions.BackClickListener
import app.training.sessions.SessionHolder
import app.training.sessions.WorkoutHeaderHolder

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class WorkoutSessionsAdapter(
    val resume: MemberWorkoutResume,
    val listSessions: List<MemberWorkoutSession>,
    val actions: SessionActions,
    val formatDate: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Adapter position of the first session not yet completed (the header takes position 0)
    var firstPendingPosition = 0

    /**
     * Scans for the first session whose state is not 0: states 0, 0, 1 give index 2, so position
     * 3. If every state is 0 or the list is empty it stays 0, the header's position.
     */
    init {
        loop@ for (index in listSessions.indices) {
            if (listSessions[index].sessionState != 0) {
                firstPendingPosition = index + 1
                break@loop
            }
        }
    }

    /**
     * Header plus one row per session.
     */
    override fun getItemCount() = listSessions.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is WorkoutHeaderHolder -> {
                // The back icon lives inside the toolbar component, so it is found through it.
                holder.itemView
                    .findViewById<ToolbarComponent>(R.id.toolbar_component)
                    .findViewById<ImageView>(R.id.iv_back)
                    .setOnClickListener(BackClickListener(actions, 1))
                holder.itemView.findViewById<TextView>(R.id.tv_training_title)
                    .text = holder.itemView.context.getString(R.string.txt_my_routine)
                val image = resume.urlImageGoal
                val imageView = holder.itemView.findViewById<ImageView>(R.id.image_training)
                val imageBack = resume.urlImageGoalBackground
                // The goal image request and the background URL go to ImageLoader.prepareRequest;
                // the returned request caches all data on disk and loads into the image view.
                ImageLoader.prepareRequest(
                    imageView,
                    imageBack,
                    Glide.with(imageView).load(image)
                ).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
                holder.itemView.findViewById<TextView>(R.id.tv_training_description)
                    .apply {
                        text = resume.nameWorkout
                        visibility = View.VISIBLE
                    }
            }
            else -> {
                // onCreateViewHolder makes only header and session holders, so every non-header
                // holder is a SessionHolder.
                holder as SessionHolder
                // Position 0 is the header, so position 1 maps to the first session.
                val sessionPosition = position - 1
                val session = listSessions[sessionPosition]
                val ivCheckStatus = holder.itemView.findViewById<ImageView>(R.id.iv_status_session)
                val tvDuration = holder.itemView.findViewById<TextView>(R.id.tv_durantion_session)
                if (session.sessionState == 0) {
                    ivCheckStatus.setImageResource(R.drawable.ic_check_circle)
                    // mutate keeps the tint from reaching other drawables loaded from the same
                    // resource.
                    holder.itemView.findViewById<ImageView>(R.id.iv_status_session).drawable.mutate()
                        .setTint(ContextCompat.getColor(holder.itemView.context, R.color.status_green))
                    val format = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                    // An HH:mm:ss duration becomes whole minutes with the seconds dropped:
                    // 01:25:40 gives 85. A null parse result or a ParseException gives 0. The
                    // parser and Calendar both use the default zone, so the hour is not shifted.
                    val minutes = try {
                        val date = format.parse(session.totalTimeSessionMade)
                        if (date != null) {
                            val calendar = Calendar.getInstance()
                            calendar.time = date
                            calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
                        } else {
                            0
                        }
                    } catch (e: ParseException) {
                        0
                    }
                    tvDuration.text = holder.itemView.context.getString(
                        R.string.txt_session_training_duration,
                        minutes
                    )
                } else {
                    ivCheckStatus.setImageResource(R.drawable.ic_round)
                    val format = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
                    // Same minute conversion as above, from totalTimeSession.
                    val minutes = try {
                        val date = format.parse(session.totalTimeSession)
                        if (date != null) {
                            val calendar = Calendar.getInstance()
                            calendar.time = date
                            calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
                        } else {
                            0
                        }
                    } catch (e: ParseException) {
                        0
                    }
                    tvDuration.text = holder.itemView.context.getString(
                        R.string.txt_session_training_duration,
                        minutes
                    )
                }
                holder.itemView.findViewById<TextView>(R.id.tv_name_session)
                    .apply {
                        // numberSession fills the enumerator string's placeholder.
                        text = holder.itemView.context.getString(R.string.txt_sessions_enumerator, session.numberSession)
                    }

                // Recycled holders keep old text, so it must be cleared when there is no
                // completion date. A date in another form shows none either, as a duration that
                // fails to parse shows 0.
                session.dateCompleted?.let { dateCompleted ->
                    holder.itemView.findViewById<TextView>(R.id.tv_validated_session).apply {
                        // Both patterns use the default zone and locale, so the stored time is
                        // reformatted without conversion; text after the seconds is not read by
                        // parse.
                        text = try {
                            holder.itemView.context.getString(
                                R.string.txt_validate_to_date,
                                SimpleDateFormat(formatDate).format(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(dateCompleted))
                            )
                        } catch (e: ParseException) {
                            null
                        }
                    }
                } ?: holder.itemView.findViewById<TextView>(R.id.tv_validated_session).apply {
                    text = null
                }
                // The listener gets the index into listSessions, not the adapter position.
                holder.itemView.setOnClickListener(ItemClickListener(this@WorkoutSessionsAdapter, sessionPosition))
            }
        }
    }

    /**
     * View type 0 inflates the header layout, any other type a session card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        0 -> WorkoutHeaderHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.content_sessions_training, parent, false)
        )
        else -> SessionHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.content_card_session_training, parent, false)
        )
    }

    /**
     * Only position 0 is the header.
     */
    override fun getItemViewType(position: Int) = when (position) {
        0 -> 0
        else -> 1
    }
}
