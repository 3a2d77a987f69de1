/*
 * A dialog that lists the member's centers as radio buttons from the shared PollViewModel and
 * wires its confirm and action buttons to listener. listener must be set before the view is
 * created, or the dialog dismisses at once. The centers are observed on the view lifecycle and
 * rebuilt whole on each post. loadCenters is called last, so the observer is already in place when
 * the result arrives.
 */
package poll

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.CentersData
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import pollviewmodel.PollViewModel

/**
 * The center poll: the member picks a center and confirms (the tab then shows it), or takes the
 * poll's action (their access QR). Without a listener it dismisses itself.
 */
class PollFragment : DialogFragment() {

    /** The picked center; null until one is picked. */
    @JvmField
    var data: CentersData? = null
    /**
     * Read once in onViewCreated, so setting it later leaves the buttons unchanged.
     */
    var listener: PollListener? = null
    /**
     * Koin's sharedViewModel scopes this to the hosting activity, so the centers and the stored
     * selection are shared with its other users.
     */
    val viewModel: PollViewModel by sharedViewModel()

    interface PollListener {
        fun reloadCenter()
        fun navigateToQr()
        // These defaults let a listener implement only reloadCenter and navigateToQr.
        fun onCenterSelected() = reloadCenter()
        fun onPollClick() = navigateToQr()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_poll, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val pollListener = listener ?: return dismiss()
        val group = view.findViewById<RadioGroup>(R.id.rg_poll_centers)
        // Clearing the group on each post keeps a repeated load from duplicating the buttons.
        viewModel.centers.observe(viewLifecycleOwner) { centers ->
            group.removeAllViews()
            centers.forEach { center ->
                group.addView(RadioButton(requireContext()).apply {
                    // Generated ids let RadioGroup.check select a button by its id.
                    id = View.generateViewId()
                    text = center.name
                    setOnClickListener { data = center }
                })
                // Pre-checks the stored center, or the member's own when none was picked, and sets
                // it as data, so confirming without a tap keeps that center.
                if (center.id.toLong() == viewModel.centerSelection.selectedId()) {
                    data = center
                    // The button just added is the group's last child.
                    group.check(group.getChildAt(group.childCount - 1).id)
                }
            }
        }
        view.findViewById<View>(R.id.btn_poll_confirm).setOnClickListener(app.click.ClickHandler(this, pollListener))
        view.findViewById<View>(R.id.btn_poll_action).setOnClickListener(app.ui.click.ClickHandler(pollListener))
        viewModel.loadCenters()
    }
}
