package app.dialog

import android.view.View
import com.zalnerix.common.entities.uimodel.commons.ResultData
import com.zalnerix.common.entities.uimodel.commons.Satisfaction

/**
 * Satisfaction card of ResultScreenFragment; index is the card (1 left, 2 middle, 0 right). The
 * screen is dismissed before the chosen item reaches the listener.
 */
class SatisfactionClick(
    private val data: ResultData,
    private val satisfaction: Satisfaction,
    private val fragment: ResultScreenFragment,
    val index: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.dismiss()
        data.satisfactionListener?.onSatisfactionSelected(satisfaction)
    }
}
