package app.healthtest.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holder for a document row of a health test. Views are found on each bind. */
class ResourceDownloadHolder(view: View) : RecyclerView.ViewHolder(view)
