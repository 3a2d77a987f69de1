/*
 * Makes the component's player view visible once playback is both requested and ready. A
 * NullPointerException while reaching the view is ignored and the view is left as it was.
 */
package app.training.edit

import android.view.View
import com.google.android.exoplayer2.Player
import com.zalnerix.training.components.PlayerExerciseComponent

class PlayerEventListener(
	private val component: PlayerExerciseComponent
) : Player.EventListener {
	override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
		if (playWhenReady && playbackState == Player.STATE_READY) {
			try {
				component.playerView.visibility = View.VISIBLE
			} catch (e: NullPointerException) {
			}
		}
	}
}
