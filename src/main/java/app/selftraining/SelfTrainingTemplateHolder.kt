package app.selftraining

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A template row of MixedListAdapter's self-training list (item_self_training_template_by_objective). */
class SelfTrainingTemplateHolder(view: View) : RecyclerView.ViewHolder(view)
