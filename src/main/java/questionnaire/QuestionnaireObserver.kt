/*
 * Reacts to the questionnaire view model's streams by kind, casting each value to the type that
 * kind expects. The form branch also stores its adapter on the fragment, where other code of the
 * fragment can reach it.
 */
package questionnaire

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.form.ui.FormAdapter
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.questionnaires.FormMapper
import com.zalnerix.questionnaires.ui.fragments.QuestionnaireFragment

/** The questionnaire screen's observers: 0 the form, 1 loading, 2 answers sent. */
class QuestionnaireObserver<T>(private val fragment: QuestionnaireFragment, private val kind: Int) : Observer<T> {
    override fun onChanged(value: T) {
        // Nothing happens without a view, so a value that arrives after the view is gone is lost.
        val view = fragment.view ?: return
        when (kind) {
            0 -> {
                val form = value as FormMapper.CompleteForm
                fragment.formAdapter = FormAdapter(form)
                view.findViewById<RecyclerView>(R.id.rv_form).apply {
                    layoutManager = LinearLayoutManager(context)
                    adapter = fragment.formAdapter
                }
                // An answered questionnaire can only be read.
                view.findViewById<View>(R.id.btn_form_left).visibility = if (form.isCompleted) View.GONE else View.VISIBLE
            }
            // Only true shows the loading frame; false or null hides it.
            1 -> view.findViewById<View>(R.id.frame_loading).visibility = if (value == true) View.VISIBLE else View.GONE
            // A successful send shows a toast and pops back one screen. False or null keeps the
            // screen open with a failure toast.
            2 -> if (value == true) {
                Toast.makeText(fragment.requireContext(), R.string.txt_questionnaire_sent, Toast.LENGTH_SHORT).show()
                fragment.findNavController().popBackStack()
            } else {
                Toast.makeText(fragment.requireContext(), R.string.txt_questionnaire_not_sent, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
