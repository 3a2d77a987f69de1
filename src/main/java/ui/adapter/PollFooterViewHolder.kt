/*
 * Footer holder that is also the send-state listener, so state pushes toggle its send button
 * directly without a rebind.
 */
package ui.adapter

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.cmasclub.tgcustom.R
import poll.PollSendStateListener

class PollFooterViewHolder(view: View) : RecyclerView.ViewHolder(view), PollSendStateListener {

    override fun setSendEnabled(enabled: Boolean) {
        itemView.findViewById<Button>(R.id.btn_send_poll).apply {
            isEnabled = enabled
        }
    }
}
