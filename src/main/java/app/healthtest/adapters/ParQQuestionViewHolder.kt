/*
 * Plain holder with no state, built for HealthTestAdapter's question rows.
 */
package app.healthtest.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ParQQuestionViewHolder(view: View) : RecyclerView.ViewHolder(view)
