package card

import android.view.View
import android.view.animation.Animation

/** Hides a card once its closing animation has run. */
class CardCloseListener(private val card: View) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        card.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
