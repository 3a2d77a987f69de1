/*
 * Builds the add-or-replace list from one shared ElementsToAddOrReplace. Row 0 is always the
 * filter header, a FilterExerciseViewHolder. Every later row is an element of rows(), which is
 * read again on each call so the list follows the filter type stored in elements. A tick edits the
 * matching selected list inside elements directly and then calls refreshButtonState, so the
 * listener reads the selection from that same object. Taps on the row itself go to the listener's
 * select method for the element's kind.
 */
package app.training.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import actions.ExerciseFilterListener
import app.exercise.filter.FilterExerciseViewHolder
import com.bumptech.glide.Glide
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.training.addreplace.Activity
import com.zalnerix.common.entities.api.training.addreplace.ExercisesObjectiveFilterItem
import com.zalnerix.common.entities.api.training.addreplace.Sport
import com.zalnerix.common.entities.uimodel.training.ElementsToAddOrReplace

/** The list of the add-or-replace screen with exercises. */
typealias ExerciseAdapter = SessionAdapter

/**
 * The add-or-replace list: the filter header, then the objective's exercises (filter types 5 to 7)
 * or the activities and sports. A tick selects an element (only one when replacing, action 1); a
 * tap on an activity or sport opens its detail.
 */
class SessionAdapter(
    private val elements: ElementsToAddOrReplace,
    private val listener: ExerciseFilterListener,
    private val fragmentManager: FragmentManager?,
    private val action: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The rows under the header: filter types 5, 6 and 7 show elements.exercises; any other type
     * shows all activities followed by all sports, so 2 activities and 3 sports give 5 rows.
     */
    private fun rows(): List<Any> =
        if (elements.filterExerciseControl.filterType in 5..7) elements.exercises
        else elements.activities + elements.sports

    /**
     * One more than rows() for the header at position 0; with no rows the count is 1 and only the
     * header shows.
     */
    override fun getItemCount() = rows().size + 1

    /**
     * View type 0 is the header and 1 is every element row; onCreateViewHolder switches on these
     * two values.
     */
    override fun getItemViewType(position: Int) = if (position == 0) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            FilterExerciseViewHolder(
                inflater.inflate(R.layout.item_filter_exercise, parent, false),
                listener, fragmentManager, elements.filterExerciseControl, action
            )
        } else {
            // Element rows need no holder class of their own, because onBindViewHolder looks up
            // their views by id on every bind.
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_add_replace_element, parent, false)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FilterExerciseViewHolder) {
            // The header is told whether the list under it is empty, and its buttons are reset on
            // every bind.
            holder.bind(rows().isEmpty())
            holder.resetButtons()
            return
        }
        // Positions are shifted by one for the header, so position 1 reads rows()[0].
        val item = rows()[position - 1]
        val selected = elements.elementsSelectedToAddOrReplace
        // The selected list that matches the item's kind; anything that is neither an objective
        // exercise nor an activity is taken as a sport.
        val list: MutableList<Any> = when (item) {
            is ExercisesObjectiveFilterItem -> selected.exercisesSelected
            is Activity -> selected.activitiesSelected
            else -> selected.sportsSelected
        } as MutableList<Any>
        val name = holder.itemView.findViewById<TextView>(R.id.tv_element_name)
        val image = holder.itemView.findViewById<ImageView>(R.id.iv_element)
        when (item) {
            is ExercisesObjectiveFilterItem -> {
                name.text = item.title
                Glide.with(image).load(item.image.url).into(image)
                holder.itemView.setOnClickListener { listener.onObjectiveSelected(item) }
            }
            is Activity -> {
                name.text = item.name
                Glide.with(image).load(item.photo).into(image)
                holder.itemView.setOnClickListener { listener.onActivitySelected(item) }
            }
            is Sport -> {
                name.text = item.name
                Glide.with(image).load(item.image.url).into(image)
                holder.itemView.setOnClickListener { listener.onSportSelected(item) }
            }
        }
        holder.itemView.findViewById<CheckBox>(R.id.cb_element_selected).apply {
            // The old listener is removed before isChecked is set, so restoring the tick of a
            // reused row does not run the handler below and add or remove the item.
            setOnCheckedChangeListener(null)
            isChecked = list.contains(item)
            setOnCheckedChangeListener { _, checked ->
                if (checked) {
                    // When replacing (action 1), a new tick first empties all three selected
                    // lists, so only the element just ticked remains selected.
                    if (action == 1) {
                        selected.exercisesSelected.clear()
                        selected.activitiesSelected.clear()
                        selected.sportsSelected.clear()
                    }
                    list.add(item)
                } else {
                    list.remove(item)
                }
                // Runs after every tick or untick, once the selected lists already hold the
                // change.
                listener.refreshButtonState()
            }
        }
    }
}
