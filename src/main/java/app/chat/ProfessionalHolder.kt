package app.chat

import androidx.recyclerview.widget.RecyclerView
import app.chat.item.ProfessionalToConversationBinding
import app.chat.listener.ProfessionalChatListener

/** A professional's row of the chat list; navigator starts the conversation the row opens. */
class ProfessionalHolder(
    val binding: ProfessionalToConversationBinding,
    @JvmField val navigator: ProfessionalChatListener?
) : RecyclerView.ViewHolder(binding.root)
