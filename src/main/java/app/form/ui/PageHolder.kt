/*
 * Wraps a page row's view for RecyclerView, adding no state.
 */
package app.form.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PageHolder(view: View) : RecyclerView.ViewHolder(view)
