package app.training.sessions

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A session row of a routine. */
class SessionHolder(view: View) : RecyclerView.ViewHolder(view)

/** The routine's header row: toolbar, title, goal image and description. */
class WorkoutHeaderHolder(view: View) : RecyclerView.ViewHolder(view)

/** The header's back icon; kind tells which list set it (0 self-training, 1 my training). */
class BackClickListener(private val actions: actions.SessionActions, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) = actions.onBackPressed()
}
