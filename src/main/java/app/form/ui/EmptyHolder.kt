/*
 * Wraps a view in a RecyclerView holder with no fields or binding logic of its own.
 */
package app.form.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmptyHolder(view: View) : RecyclerView.ViewHolder(view)
