/*
 * Holder for a question row; the adapter fills its form.
 */
package ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PollQuestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
