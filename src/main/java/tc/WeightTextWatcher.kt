package tc

import android.text.Editable
import android.text.TextWatcher
import com.zalnerix.health.ui.fragments.ManualRegisterWeightFragment

/** Refreshes the save button of the weight form as the weight is typed. */
class WeightTextWatcher(private val fragment: ManualRegisterWeightFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) = fragment.updateSaveButtonState()
}
