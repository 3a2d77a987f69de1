package app.healthtest.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holder for a blood-pressure reading row. Views are found on each bind. */
class BloodPressureRowHolder(view: View) : RecyclerView.ViewHolder(view)
