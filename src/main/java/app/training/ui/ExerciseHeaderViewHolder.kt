package app.training.ui

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The exercise's name over its history in SessionHistoryAdapter. */
class ExerciseHeaderViewHolder(view: View, val context: Context) : RecyclerView.ViewHolder(view)
