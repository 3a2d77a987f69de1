package fragments

import androidx.lifecycle.Observer
import com.zalnerix.virtualclasses.ui.fragment.VirtualClassesFragment
import state.ResultState

/** Kind 0: the virtual classes' loading state drives the page's delayed loading dialog. */
class StateObserver(private val fragment: VirtualClassesFragment, private val kind: Int) : Observer<ResultState> {
    override fun onChanged(state: ResultState?) {
        when (state) {
            ResultState.Progress -> fragment.loadingDialog?.show()
            else -> fragment.loadingDialog?.dismiss()
        }
    }
}
