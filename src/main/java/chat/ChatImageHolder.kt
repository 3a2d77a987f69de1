package chat

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** An image message of the conversation; a tap opens the image (app.click.ClickHandler kind 2). */
class ChatImageHolder(view: View, @JvmField val mediaListener: MediaListener) : RecyclerView.ViewHolder(view)
