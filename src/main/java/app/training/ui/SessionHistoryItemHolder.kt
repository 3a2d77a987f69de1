/*
 * Row holder for one history entry, keeping the context passed in with its view.
 */
package app.training.ui

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SessionHistoryItemHolder(
    view: View,
    val context: Context,
) : RecyclerView.ViewHolder(view)
