package vh

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of the wallet's subscription plan list (item_plan_subscription). */
class PlanSubscriptionViewHolder(view: View) : RecyclerView.ViewHolder(view)
