package app.listeners

import android.view.View
import androidx.navigation.NavController
import actions.SessionActions
import app.dialog.MultiTypeAdapter
import app.videos.adapter.VideoClickListener
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.Video
import com.zalnerix.common.entities.api.questionnaire.StateQuestionnaire
import questionnaire.QuestionnaireFragmentArgs
import app.account.selector.AccountSelectorAdapter
import app.booking.view.PlaceSelectorAdapter
import app.training.ui.WorkoutSessionsAdapter

/** A tap on the row at position of adapter, handed on as that adapter's rows expect. */
class ItemClickListener(private val adapter: Any, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (adapter) {
            is WorkoutSessionsAdapter -> adapter.actions.onSessionClick(position)
            is AccountSelectorAdapter -> {
                // Position 0 is the header, so the row at position shows accounts[position - 1].
                adapter.selectedPosition = position
                adapter.listener.onAccountSelected(adapter.accounts[position - 1])
                adapter.notifyDataSetChanged()
            }
            is PlaceSelectorAdapter -> adapter.listener?.onPlaceClick(position)
            is MultiTypeAdapter -> when (adapter.viewType) {
                // Questionnaires: the adapter keeps the screen's NavController as its config.
                6 -> (adapter.config as NavController).navigate(
                    R.id.action_to_questionnaire,
                    QuestionnaireFragmentArgs((adapter.items as StateQuestionnaire)[position]).toBundle()
                )
                // A routine's sessions: position 0 is the header.
                8 -> (adapter.items as SessionActions).onSessionClick(position - 1)
                9 -> (adapter.config as VideoClickListener).onVideoClick((adapter.items as ArrayList<*>)[position] as Video)
            }
        }
    }
}
