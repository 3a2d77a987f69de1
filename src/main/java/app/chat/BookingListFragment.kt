package app.chat

import androidx.recyclerview.widget.RecyclerView
import app.chat.header.ProfessionalCategoryBinding
import app.chat.listener.ProfessionalChatListener

/** The header row of a category in the chat list: its title, the search and the no-results notice. */
class BookingListFragment(
    val binding: ProfessionalCategoryBinding,
    val listener: ProfessionalChatListener?,
    val categoriesCount: Int
) : RecyclerView.ViewHolder(binding.root)
