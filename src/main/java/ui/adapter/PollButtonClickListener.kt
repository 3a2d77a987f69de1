/*
 * Routes a poll button's kind to the matching CustomPollActionListener callback.
 */
package ui.adapter

import android.view.View
import poll.CustomPollActionListener

/** The custom poll's buttons: 0 skip, 1 send, 2 close. */
class PollButtonClickListener(private val listener: CustomPollActionListener, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // Any kind other than 0 or 1 closes the poll, not only 2.
        when (kind) {
            0 -> listener.onSkipPoll()
            1 -> listener.onSendPoll()
            else -> listener.onClosePoll()
        }
    }
}
