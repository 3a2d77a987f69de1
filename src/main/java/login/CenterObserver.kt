package login

import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import centers.SelectorCenterAdapter
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.CentersData
import com.zalnerix.login.fragment.SelectorCenterFragment
import state.ResultState

/**
 * The center pick's observers, by index: 0 the centers (the list is made), 1 the request state
 * (the loading dialog, then the next step), 2 a message, 3 the filtered centers.
 */
internal class CenterObserver(
    private val fragment: SelectorCenterFragment,
    private val index: Int
) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (index) {
            0 -> {
                fragment.adapter = SelectorCenterAdapter((value as List<CentersData>).toMutableList(), fragment)
                fragment.requireView().findViewById<RecyclerView>(R.id.list_selector_center).adapter = fragment.adapter
            }
            1 -> if (value == ResultState.Progress) {
                fragment.progressDialog?.show()
            } else {
                fragment.progressDialog?.dismiss()
                fragment.selectorViewModel.nextStep?.let { fragment.openStep(it) }
            }
            2 -> Toast.makeText(fragment.requireContext(), value as Int, Toast.LENGTH_SHORT).show()
            3 -> fragment.adapter?.update(value as List<CentersData>)
        }
    }
}
