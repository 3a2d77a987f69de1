package poll.dialog

import android.view.View
import com.zalnerix.common.entities.api.polls.ResultPollData
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import viewmodel.PollViewModel

/** The face poll's buttons: 0 close, 1 send the chosen points (once some are chosen), 2 skip. */
class PollButtonClickListener(
    private val pollData: ResultPollData,
    private val dialog: PollFaceDialog,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val idPoll = pollData.pollDataItem.idPoll
        when (kind) {
            1 -> {
                if (dialog.selectedPoints < 0) return
                dialog.getSharedViewModel<PollViewModel>().sendPoll(idPoll, dialog.selectedPoints, emptyList())
            }
            2 -> dialog.getSharedViewModel<PollViewModel>().skipPoll(idPoll)
        }
        dialog.dismiss()
    }
}
