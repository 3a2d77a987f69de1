/*
 * Binds the self-training screen's data to its lists. The objectives observer builds the objective
 * adapter and hands the adapter's selected position to the view model's selectObjective. Template
 * rows are built through MixedListAdapter, with a delegate that maps a tapped id back to its
 * Template. A runnable carries an objective pick to the view model for as long as the screen has a
 * view.
 */
package selftraining

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recycler.MixedListAdapter
import app.selftraining.SelfTrainingTemplateDelegate
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.selftraining.Template
import com.zalnerix.common.entities.uimodel.selftraining.SelfTrainingModel
import com.zalnerix.common.ui.ToolbarComponent
import com.zalnerix.training.selftraining.fragment.SelfTrainingFragment
import templates.SelfTrainingTemplatesAdapter

/**
 * The self-training screen's lists: kind 0 shows the objectives (and picks the selected one), kind 1
 * the picked objective's templates through MixedListAdapter.
 */
class SelfTrainingObserver<T>(private val fragment: SelfTrainingFragment, private val kind: Int) : Observer<T> {

    override fun onChanged(value: T) {
        val view = fragment.view ?: return
        if (kind == 0) {
            val model = value as SelfTrainingModel
            view.findViewById<ToolbarComponent>(R.id.toolbar_component).findViewById<View>(R.id.iv_back)
                .setOnClickListener { fragment.onBack() }
            val adapter = SelfTrainingTemplatesAdapter(model.objectives, fragment)
            fragment.templatesAdapter = adapter
            view.findViewById<RecyclerView>(R.id.recycler_objectives_self_training).adapter = adapter
            // The adapter's selectedPosition is passed on, so the view model's selection matches
            // the objective the new adapter marks.
            fragment.viewModel.selectObjective(adapter.selectedPosition)
        } else {
            @Suppress("UNCHECKED_CAST")
            val templates = (value as ArrayList<Pair<Template, String>>).map { it.first }
            // Without a selected objective, the list is left as it was.
            val objective = fragment.viewModel.selectedObjective ?: return
            view.findViewById<RecyclerView>(R.id.recycler_self_training).apply {
                // The layout manager is set only once, while a new adapter replaces the old one on
                // each update.
                if (layoutManager == null) layoutManager = LinearLayoutManager(context)
                adapter = MixedListAdapter(fragment.context, TemplateClickDelegate(fragment, templates), objective to templates)
            }
        }
    }
}

/** A template row's tap, by idObjectiveTemplate, handed to the screen as the template itself. */
class TemplateClickDelegate(
    private val fragment: SelfTrainingFragment,
    private val templates: List<Template>
) : SelfTrainingTemplateDelegate {
    override fun onClickTemplate(idObjectiveTemplate: Int) {
        // An id that matches no template is ignored; if ids repeat, the first match wins.
        templates.firstOrNull { it.idObjectiveTemplate == idObjectiveTemplate }?.let(fragment::onTemplateClick)
    }
}

/** An objective picked in the objectives row: its templates are shown. */
class TemplateSelectedRunnable(
    private val position: Int,
    private val text: String?,
    private val fragment: SelfTrainingFragment
) : Runnable {
    override fun run() {
        // The pick is applied only while the fragment still has a view.
        if (fragment.view != null) fragment.viewModel.selectObjective(position)
    }
}
