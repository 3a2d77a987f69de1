/*
 * Clears a schedule row by removing every view from its detail container.
 */
package app.booking.view

import callbacks.ClearCallback

class ClearContentCallback(private val holder: ScheduleViewHolder) : ClearCallback {
    override fun clearContent() {
        holder.viewContent.removeAllViews()
    }
}
