/*
 * One listener class serves both the back button and the action button of the activity and sport
 * detail screens, told apart by kind. ClickDispatcher is another name for the same class.
 */
package navargs

import android.view.View
import androidx.fragment.app.Fragment
import com.zalnerix.training.trainingsession.fragment.AddOrReplaceActivityDetailFragment
import com.zalnerix.training.trainingsession.fragment.AddOrReplaceSportDetailFragment

/** The activity and sport details' taps: 0 back, 1 add or replace. */
typealias ClickDispatcher = ClickListener

class ClickListener(private val fragment: Fragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Kind 0 goes back through the activity's back press, whatever the fragment is; any other
        // kind acts.
        if (kind == 0) {
            fragment.requireActivity().onBackPressed()
            return
        }
        // A fragment of neither type ignores the tap.
        when (fragment) {
            is AddOrReplaceActivityDetailFragment -> fragment.addOrReplace()
            is AddOrReplaceSportDetailFragment -> fragment.addOrReplace()
        }
    }
}
