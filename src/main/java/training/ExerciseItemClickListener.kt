package training

import android.view.View
import ui.adapter.DiaryAdapter

/** A tap on an exercise row of DiaryAdapter (kind 0 in a circuit, 1 alone): the exercise opens. */
class ExerciseItemClickListener(
    private val adapter: DiaryAdapter,
    private val position: Int,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val exercise = adapter.exercises?.getOrNull(position - 1) ?: return
        adapter.exerciseActionListener?.onExerciseClick(exercise)
    }
}
