package selftraining

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.training.selftraining.fragment.SelfTrainingExerciseListFragment

/** A session's exercises while its template is assigned: kind 0 the loading (the session reloads once it ends), kind 1 the error. */
class ExerciseListObserver<T>(private val fragment: SelfTrainingExerciseListFragment, private val kind: Int) : Observer<T> {

    override fun onChanged(value: T) {
        val view = fragment.view ?: return
        if (kind == 0) {
            val loading = value == true
            view.findViewById<View>(R.id.frame_loading).visibility = if (loading) View.VISIBLE else View.GONE
            view.findViewById<View>(R.id.recycler_self_training_content).visibility = if (loading) View.GONE else View.VISIBLE
            if (!loading) fragment.reload()
        } else if (value == true) {
            Toast.makeText(view.context, R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show()
        }
    }
}
