/*
 * Wraps the header row, which the account adapter never binds.
 */
package app.account.selector

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
