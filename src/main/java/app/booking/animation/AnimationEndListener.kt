package app.booking.animation

import android.view.View
import android.view.animation.Animation
import callbacks.ClearCallback

/** Hides the view when its fade-out ends, then lets the callback (if any) clear it. */
class AnimationEndListener(private val callback: ClearCallback?, private val view: View) :
    Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        view.visibility = View.GONE
        callback?.clearContent()
    }
}
