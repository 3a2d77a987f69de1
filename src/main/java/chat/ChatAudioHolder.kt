package chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** An audio message of the conversation; a tap plays the audio (app.click.ClickHandler kind 3). */
class ChatAudioHolder(view: View, @JvmField val mediaListener: MediaListener) : RecyclerView.ViewHolder(view)
