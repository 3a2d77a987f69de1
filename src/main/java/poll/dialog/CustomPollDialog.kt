/*
 * A full-screen dialog that shows a multi-question poll in a RecyclerView driven by
 * CustomPollAdapter and acts as that adapter's action listener. pollData must be set before the
 * view is created, or the dialog dismisses itself. Answers reach the adapter through a receiver
 * registered in onViewCreated and unregistered in onDestroyView. Send submits the collected
 * answers and skip reports the skip; both then dismiss.
 */
package poll.dialog

import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.polls.ResultPollData
import poll.CustomPollActionListener
import ui.adapter.CHECK_POLL
import ui.adapter.CustomPollAdapter

/** A poll of several questions (CustomPollAdapter): one choice each, free text where asked; then send or skip. */
class CustomPollDialog : DialogFragment(), CustomPollActionListener {

    var pollData: ResultPollData? = null
    private var adapter: CustomPollAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME with the app theme removes the standard dialog frame.
        setStyle(STYLE_NO_FRAME, R.style.Theme_MyApp)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply { layoutManager = LinearLayoutManager(inflater.context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val poll = pollData ?: return dismiss()
        adapter = CustomPollAdapter(poll, this, null, 0).also {
            // The options broadcast each answer (CHECK_POLL); the adapter's receiver keeps them.
            requireContext().registerReceiver(it.answerReceiver, IntentFilter(CHECK_POLL))
            (view as RecyclerView).adapter = it
        }
    }

    override fun onDestroyView() {
        // The adapter is null only when onViewCreated returned early without registering, so there
        // is nothing to unregister then.
        adapter?.let { requireContext().unregisterReceiver(it.answerReceiver) }
        adapter = null
        super.onDestroyView()
    }

    override fun onSendPoll() {
        val poll = pollData ?: return
        // Sends 0 as the second argument and the answers in the map's value order; with no adapter
        // the list is empty.
        pollViewModel().sendPoll(poll.pollDataItem.idPoll, 0, adapter?.answers?.values?.toList().orEmpty())
        dismiss()
    }

    override fun onSkipPoll() {
        // Without pollData only the dismiss happens.
        pollData?.let { pollViewModel().skipPoll(it.pollDataItem.idPoll) }
        dismiss()
    }

    override fun onClosePoll() = dismiss()
}
