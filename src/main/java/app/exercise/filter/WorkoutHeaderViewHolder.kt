/*
 * Binds the workout header row. The toolbar gets the subtitle and a back handler, a text view
 * shows the title, and the image view is filled by a Glide request.
 */
package app.exercise.filter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import actions.WorkoutActions
import com.bumptech.glide.Glide
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.ui.ToolbarComponent
import com.bumptech.glide.load.engine.DiskCacheStrategy
import images.ImageLoader

class WorkoutHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view){

    fun bind(headerWorkout : HeaderWorkout, actions: WorkoutActions){
        with(itemView){
            with(findViewById<ToolbarComponent>(R.id.toolbar_component)){
                findViewById<ImageView>(R.id.iv_back).setOnClickListener(WorkoutClickListener(actions, 3))
                setTitle(headerWorkout.subtitle)
            }

            findViewById<TextView>(R.id.tv_workout_title).apply {
                text = headerWorkout.title
                // Visibility is set on every bind, so a recycled view shows the title even if it
                // was hidden before.
                visibility = View.VISIBLE
            }

            findViewById<ImageView>(R.id.image_workout).apply {
                // The Glide request for urlImageGoal is built first and passed to
                // ImageLoader.prepareRequest with the background URL. Disk caching for all data
                // and the target view are then applied to the request it returns.
                ImageLoader.prepareRequest(
                    this,
                    headerWorkout.urlImageGoalBackground,
                    Glide.with(this)
                        .load(headerWorkout.urlImageGoal))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(this)
            }
        }
    }

    companion object {
        const val viewType: Int = 0
    }
}
