/*
 * Generic row holder that exposes its root view as a public property.
 */
package ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BaseItemViewHolder(val view: View) : RecyclerView.ViewHolder(view)
