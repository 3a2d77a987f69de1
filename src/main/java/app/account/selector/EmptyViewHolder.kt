/*
 * Holder with no fields of its own; it only wraps the given view.
 */
package app.account.selector

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)
