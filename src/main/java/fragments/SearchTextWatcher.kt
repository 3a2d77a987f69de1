package fragments

import android.text.Editable
import android.text.TextWatcher
import com.zalnerix.virtualclasses.ui.fragment.VirtualClassesFragment

/** The virtual classes' search field: each change filters the videos by title. */
class SearchTextWatcher(private val fragment: VirtualClassesFragment) : TextWatcher {
    override fun afterTextChanged(text: Editable?) = fragment.viewModel.search(text?.toString().orEmpty())

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
}
