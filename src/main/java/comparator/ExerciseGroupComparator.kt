package comparator

import android.content.Context
import com.zalnerix.common.utils.ExerciseGroup

/** Orders muscle groups by their label in the app's language. */
class ExerciseGroupComparator(private val context: Context) : Comparator<ExerciseGroup> {
    override fun compare(a: ExerciseGroup, b: ExerciseGroup): Int =
        context.getString(a.labelRes).compareTo(context.getString(b.labelRes), true)
}
