/*
 * One observer class serves each of the induction view model's streams, told apart by kind. Values
 * are cast to what each kind expects, so a kind must be paired with the matching LiveData. Results
 * that leave the survey start the next activity and finish the current one.
 */
package questionnaire

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.form.ui.FormAdapter
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.bravevan.ui.activities.BraveVanActivity
import com.zalnerix.common.entities.api.onboarding.OnBoardingTaskList
import com.zalnerix.common.entities.uimodel.braveVan.BraveVanConfigData
import com.zalnerix.common.entities.uimodel.questionnaires.FormMapper
import com.zalnerix.home.HomeActivity
import com.zalnerix.questionnaires.ui.fragments.InductionFormFragment

/**
 * The induction survey's observers: 0 loading, 1 the form, 2 the assistant switched off (home opens), 3 the
 * created assistant's tasks, which open in the induction assistant.
 */
class InductionFormObserver<T>(private val fragment: InductionFormFragment, private val kind: Int) : Observer<T> {
    override fun onChanged(value: T) {
        // Values that arrive while the fragment has no view are dropped, since every branch needs
        // its views.
        val view = fragment.view ?: return
        when (kind) {
            // Only a true value shows the loading frame; false or null hides it.
            0 -> view.findViewById<View>(R.id.frame_loading).visibility = if (value == true) View.VISIBLE else View.GONE
            1 -> view.findViewById<RecyclerView>(R.id.rv_form).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = FormAdapter(value as FormMapper.CompleteForm)
            }
            // Any value other than true, including null, counts as failure and only shows a toast.
            2 -> if (value == true) {
                fragment.startActivity(Intent(fragment.requireContext(), HomeActivity::class.java))
                fragment.activity?.finish()
            } else {
                Toast.makeText(fragment.requireContext(), R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show()
            }
            3 -> {
                val tasks = value as OnBoardingTaskList
                fragment.startActivity(
                    Intent(fragment.requireContext(), BraveVanActivity::class.java)
                        .putExtra("inductionConfigData", BraveVanConfigData(openHomeActivity = true, onBookingActionList = ArrayList(tasks)))
                )
                // Finishing after starting the assistant means pressing back from it does not
                // return to the survey.
                fragment.activity?.finish()
            }
        }
    }
}
