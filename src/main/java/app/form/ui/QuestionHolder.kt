/*
 * Keeps a question row's view together with the editable flag and level read during binding.
 */
package app.form.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class QuestionHolder(view: View, val editable: Boolean, val level: Int) : RecyclerView.ViewHolder(view)
