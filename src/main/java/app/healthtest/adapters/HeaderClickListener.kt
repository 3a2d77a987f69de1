package app.healthtest.adapters

import android.view.View
import app.healthtest.model.HealthTestData

/** A health-test header icon: the even codes (0, 10, 12) are the left icon, the odd ones the right icon. */
class HeaderClickListener(private val test: HealthTestData, private val code: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (code % 2 == 0) test.listener.onLeftClick() else test.listener.onRightClick()
    }
}
