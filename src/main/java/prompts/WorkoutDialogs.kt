/*
 * Builds and shows the cancel-exercise prompt. It is a warning-level result screen with three
 * reason buttons, and the index of the button tapped goes to the caller's callback.
 */
package prompts

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.dialog.ResultScreenFragment
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.commons.LevelResultScreen
import com.zalnerix.common.entities.uimodel.commons.ResultData
import com.zalnerix.common.entities.uimodel.commons.TypeResultScreen

/** The workout's prompts. */
object WorkoutDialogs {

    /** Asks why the exercise is cancelled; the answer's index goes to listener. */
    fun showDialog(context: Context, fragmentManager: FragmentManager, listener: ResultScreenFragment.IndexCallback) {
        // A new ResultScreenFragment is made on each call. Its resultData is set inside apply,
        // before show, so the dialog is configured before the fragment manager adds it.
        ResultScreenFragment().apply {
            resultData = ResultData(
                title = context.getString(R.string.txt_cancel_exercise),
                textButton1 = context.getString(R.string.txt_cancel_reason_not_done),
                textButton2 = context.getString(R.string.txt_cancel_reason_pain),
                textButton3 = context.getString(R.string.txt_cancel_reason_no_time),
                type = TypeResultScreen.TRIPLE_BUTTON_TEXT,
                level = LevelResultScreen.WARNING,
                indexListener = listener
            )
        }.show(fragmentManager, CANCEL_EXERCISE_TAG)
    }

    /**
     * Tag under which the dialog is added to the fragment manager, so that findFragmentByTag can
     * find it by this name.
     */
    const val CANCEL_EXERCISE_TAG = "CANCEL_EXERCISE_DIALOG"
}
