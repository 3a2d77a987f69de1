package app.chat

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.chat.header.ProfessionalCategoryBinding
import app.chat.listener.ProfessionalChatListener
import app.recycler.MixedListAdapter
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.chat.ProfessionalCategory
import com.zalnerix.common.entities.uimodel.chat.ProfessionalForNewChat

/** The header row of a category in the chat list: its title, the search and the no-results notice. */
class BookingListFragment(
    val binding: ProfessionalCategoryBinding,
    val listener: ProfessionalChatListener?,
    val categoriesCount: Int
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // The search keeps the category's professionals whose name holds the text; the list rows are a
        // copy, so the category's own staff stay whole.
        binding.search.findViewById<EditText>(R.id.et_search_generic).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(text: Editable?) {
                val adapter = bindingAdapter as? MixedListAdapter ?: return
                val staff = (adapter.data as ProfessionalCategory?)?.staff.orEmpty()
                @Suppress("UNCHECKED_CAST")
                (adapter.items as ArrayList<ProfessionalForNewChat>).apply {
                    clear()
                    addAll(staff.filter { it.name.contains(text.toString().trim(), ignoreCase = true) })
                }
                adapter.notifyDataSetChanged()
            }
        })
    }
}
