/*
 * Plain holder with no state, used for MeasurementsTestAdapter's measurement rows.
 */
package app.healthtest.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BasicDataViewHolder(view: View) : RecyclerView.ViewHolder(view)
