package poll.dialog

import android.view.View
import androidx.fragment.app.DialogFragment
import com.zalnerix.common.entities.api.polls.ResultPollData
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import viewmodel.PollViewModel

/** The face poll's name for the same buttons. */
typealias PollButtonClickListener = PollClickListener

/**
 * A poll dialog's buttons: 0 close, 1 send the chosen rating (the face poll's points or the star
 * poll's stars, once one is chosen), 2 skip.
 */
class PollClickListener(
    private val pollData: ResultPollData,
    private val dialog: DialogFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val idPoll = pollData.pollDataItem.idPoll
        when (kind) {
            1 -> {
                val rating = (dialog as? PollFaceDialog)?.selectedPoints ?: (dialog as PollDetailDialog).selectedStars
                if (rating < 0) return
                dialog.pollViewModel().sendPoll(idPoll, rating, emptyList())
            }
            2 -> dialog.pollViewModel().skipPoll(idPoll)
        }
        dialog.dismiss()
    }
}

/** The poll view model of the screen that showed the dialog (the diary, whose pending poll it is), else the activity's. */
fun DialogFragment.pollViewModel(): PollViewModel =
    getSharedViewModel(owner = { ViewModelOwner.from(parentFragment ?: requireActivity()) })
