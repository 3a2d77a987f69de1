package app.dialog

import android.view.View
import com.zalnerix.common.entities.uimodel.commons.ResultData

/**
 * Button of ResultScreenFragment. The code says which button was tapped (see the fragment): 0
 * close, 1 add to calendar, 2 to 5 the button labelled textButton1, 6 the one labelled
 * textButton2, 7 to 9 the triple buttons. The screen is dismissed before the callback runs.
 */
class ResultButtonClick(
    private val data: ResultData,
    private val fragment: ResultScreenFragment,
    private val code: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.dismiss()
        when (code) {
            0 -> data.closeAction?.onAction()
            1 -> data.dismissListener?.onDismiss()
            2, 3, 4, 5 -> data.listener1?.onAction()
            6 -> data.listener2?.onAction()
            // The triple answers also reach the index listener: 0 top, 1 middle, 2 bottom.
            7 -> {
                data.listener1?.onAction()
                data.indexListener?.onIndexSelected(0)
            }
            8 -> {
                data.listener2?.onAction()
                data.indexListener?.onIndexSelected(1)
            }
            9 -> {
                data.listener3?.onAction()
                data.indexListener?.onIndexSelected(2)
            }
        }
    }
}
