package app.healthtest.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holder for the blood-pressure header (chart and averages). Views are found on each bind. */
class BloodPressureHeaderHolder(view: View) : RecyclerView.ViewHolder(view)
