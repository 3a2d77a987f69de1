/*
 * The send kinds, 0 and 3, launch sendAnswers in the view model's scope. Every other kind pops the
 * navigation back stack, and when there is nothing left to pop, it finishes the activity.
 */
package questionnaire

import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.zalnerix.questionnaires.ui.fragments.QuestionnaireFragment
import kotlinx.coroutines.launch

/** The questionnaire screen's buttons: 0 and 3 send the answers, 1 back and 2 close leave it. */
class QuestionnaireClickListener(private val fragment: QuestionnaireFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0, 3 -> fragment.viewModel.viewModelScope.launch { fragment.viewModel.sendAnswers() }
            else -> if (!fragment.findNavController().popBackStack()) fragment.requireActivity().finish()
        }
    }
}
