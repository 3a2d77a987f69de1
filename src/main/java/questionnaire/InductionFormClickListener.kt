/*
 * One listener class serves several buttons, each built with its kind. The assistant calls run as
 * coroutines in the view model's scope, so they end with the view model, not with the click.
 */
package questionnaire

import android.view.View
import androidx.lifecycle.viewModelScope
import com.zalnerix.questionnaires.ui.fragments.InductionFormFragment
import kotlinx.coroutines.launch

/** The induction survey's buttons: 0 back, 1 create the assistant, 2 switch the assistant off. */
class InductionFormClickListener(private val fragment: InductionFormFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.activity?.onBackPressed()
            1 -> fragment.viewModel.viewModelScope.launch { fragment.viewModel.createAssistant() }
            else -> fragment.viewModel.viewModelScope.launch { fragment.viewModel.cancelAssistant() }
        }
    }
}
