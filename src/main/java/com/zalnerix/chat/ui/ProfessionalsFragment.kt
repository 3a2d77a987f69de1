/*
 * Lists the center's professionals, one MixedListAdapter per category joined in a ConcatAdapter,
 * and opens a conversation with the chosen one. A pick, made directly or found by user and center
 * ids, is stored in picked, and the view model is asked to start a conversation. The conversation
 * observer then consumes picked and either navigates or shows an error toast when the result is
 * null. picked is the state that links each request to its answer, so a conversation that arrives
 * with no pending pick is ignored.
 */
package com.zalnerix.chat.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.listener.ProfessionalChatListener
import app.chat.navigation.ActionToConversationActivity
import app.recycler.MixedListAdapter
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.chat.ProfessionalForNewChat
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.ChatViewModel

/** The chat: the center's professionals by category; picking one opens a conversation with them. */
class ProfessionalsFragment : Fragment(), ProfessionalChatListener {

    private val viewModel: ChatViewModel by viewModel()
    /**
     * The professional whose conversation is awaited; it stays null when no pick is pending.
     */
    private var picked: ProfessionalForNewChat? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_professionals, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.rv_professionals)
        list.layoutManager = LinearLayoutManager(requireContext())
        // Every emission builds a new ConcatAdapter and replaces the whole list, with this
        // fragment as each category's listener.
        viewModel.professionals.observe(viewLifecycleOwner) { categories ->
            list.adapter = ConcatAdapter(categories.map { MixedListAdapter(it, this) })
        }
        viewModel.conversation.observe(viewLifecycleOwner) { conversation ->
            val professional = picked ?: return@observe
            // Cleared before the null check, so a failed attempt is consumed too and the next
            // emission needs a new pick.
            picked = null
            if (conversation == null) {
                Toast.makeText(requireContext(), R.string.txt_chat_error, Toast.LENGTH_LONG).show()
                return@observe
            }
            val navController = view.findNavController()
            // Navigation happens only when the current destination has this action, which skips it
            // when the screen has already moved on.
            if (navController.currentDestination?.getAction(R.id.action_to_conversation_activity) != null) {
                navController.navigate(ActionToConversationActivity(conversation, professional.category))
            }
        }
        // Called after both observers are attached.
        viewModel.loadProfessionals()
    }

    override fun openChatWithQbUser(professional: ProfessionalForNewChat) {
        picked = professional
        viewModel.startConversation(professional)
    }

    /**
     * Searches every category's staff for a match on both ids; the first match wins, and no match
     * does nothing.
     */
    override fun startChat(idUser: Int, idCenter: Int) {
        viewModel.professionals.value.orEmpty().flatMap { it.staff.orEmpty() }
            .firstOrNull { it.idUser == idUser && it.idCenter == idCenter }?.let { openChatWithQbUser(it) }
    }
}
