package search

import android.text.Editable
import app.exercise.filter.FilterExerciseViewHolder

/** Runs the header's search once typing pauses: the text is kept and the list filtered by it. */
class SearchRunnable(private val holder: FilterExerciseViewHolder, private val editable: Editable?) : Runnable {
    override fun run() {
        val text = editable?.toString() ?: ""
        holder.filterControl.filterText = text
        holder.delegate.onFilterSelected(holder.filterControl.filterType, holder.filterControl.subFilterId, text)
    }
}
