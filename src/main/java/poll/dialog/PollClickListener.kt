package poll.dialog

import android.view.View
import com.zalnerix.common.entities.api.polls.ResultPollData
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import viewmodel.PollViewModel

/** The star poll's buttons: 0 close, 1 send the stars (once a star is chosen), 2 skip. */
class PollClickListener(
    private val pollData: ResultPollData,
    private val dialog: PollDetailDialog,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val idPoll = pollData.pollDataItem.idPoll
        when (kind) {
            1 -> {
                if (dialog.selectedStars < 0) return
                dialog.getSharedViewModel<PollViewModel>().sendPoll(idPoll, dialog.selectedStars, emptyList())
            }
            2 -> dialog.getSharedViewModel<PollViewModel>().skipPoll(idPoll)
        }
        dialog.dismiss()
    }
}
