/*
 * A diary card that shows progress for either a training plan or the assistant, depending on which
 * view model the chosen constructor receives. getComponentType derives the card type from the
 * stored view model's runtime class, and both bindView and loadData branch on that type. bindView
 * stores the card view and sets its texts; loadData then shows the loading state, subscribes the
 * stored observer to the view model's LiveData and starts the load in the view model's coroutine
 * scope. When a value arrives, the observer swaps the loading layout for the content. bindView
 * must run before loadData, because loadData and the observers both read the view that bindView
 * stores.
 */
package diary

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.home.AssistantProgressData
import com.zalnerix.common.entities.api.home.WorkoutResumeData
import com.zalnerix.common.entities.uimodel.diary.DiaryComponentEnum
import components.DiaryComponent
import component.DiaryComponentState
import kotlinx.coroutines.launch
import androidx.navigation.NavController
import app.ui.click.ClickHandler
import viewmodel.TrainingPlanViewModel
import viewmodel.YourAssistantViewModel

class AssistantConfigComponent : DiaryComponent {

    private val lifecycleOwner: LifecycleOwner
    val navController: NavController
    /**
     * Holds either a TrainingPlanViewModel or a YourAssistantViewModel; getComponentType reads its
     * runtime class and loadData casts it back according to that result.
     */
    private val viewModel: Any
    private val observer: Observer<Pair<DiaryComponentState, WorkoutResumeData>>

    constructor(
        lifecycleOwner: LifecycleOwner,
        navController: NavController,
        trainingPlanViewModel: TrainingPlanViewModel
    ) {
        this.lifecycleOwner = lifecycleOwner
        this.navController = navController
        this.viewModel = trainingPlanViewModel
        // The emitted pair is not read; the observer only hides the loading view and shows the
        // content. content_layout_not_data stays GONE, as loadData set it for TRAINING.
        observer = Observer {
            // The loading view is optional in the layout (safe call), but content_layout must
            // exist, since its lookup is used without a null check.
            viewComponent.findViewById<View>(R.id.layout_loading)?.visibility = View.GONE
            viewComponent.findViewById<View>(R.id.content_layout).visibility = View.VISIBLE
        }
    }

    constructor(
        lifecycleOwner: LifecycleOwner,
        navController: NavController,
        yourAssistantViewModel: YourAssistantViewModel
    ) {
        this.lifecycleOwner = lifecycleOwner
        this.navController = navController
        this.viewModel = yourAssistantViewModel
        // Stored in the same field as the training observer and cast back when observing.
        observer = Observer<AssistantProgressData> {
            viewComponent.findViewById<View>(R.id.layout_loading)?.visibility = View.GONE
            viewComponent.findViewById<View>(R.id.content_layout).visibility = View.VISIBLE
            // Also hides the no-data layout that loadData made visible for the assistant branch.
            viewComponent.findViewById<View>(R.id.content_layout_not_data).visibility = View.GONE
        } as Observer<Pair<DiaryComponentState, WorkoutResumeData>>
    }

    /**
     * Set only by bindView; loadData and both observers read it, so calling loadData first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewComponent: View

    override fun bindView(view: View) {
        this.viewComponent = view
        // The type comes from the view model's class: a TrainingPlanViewModel gives TRAINING, and
        // any other gives ASSISTANT.
        val type = getComponentType()
        when (type) {
            DiaryComponentEnum.TRAINING -> {
                // For TRAINING only the action text changes and no click listener is attached, so
                // only the assistant card is made tappable here.
                viewComponent.findViewById<TextView>(R.id.tv_info_score_percentage_text_action)
                    .apply {
                        text = viewComponent.context.getString(R.string.txt_completed)
                    }
            }
            else -> {
                // The assistant card rewrites both the title and the action text with its own
                // strings.
                viewComponent.findViewById<TextView>(R.id.tv_info_score_percentage_title).text =
                    view.context.getString(R.string.txt_you_completed)
                viewComponent.findViewById<TextView>(R.id.tv_info_score_percentage_text_action)
                    .apply {
                        text = viewComponent.context.getString(R.string.txt_you_have_finished)
                    }
                // A tap on the assistant's card opens the induction assistant.
                viewComponent.setOnClickListener(ClickHandler(this))
            }
        }
    }

    /**
     * Registers the observer before launching the load, so the loaded value reaches the card once
     * the lifecycle owner is at least started.
     */
    override fun loadData() {
        when (getComponentType()) {
            DiaryComponentEnum.TRAINING -> {
                with(viewComponent) {
                    findViewById<LinearLayout>(R.id.layout_loading)?.visibility = View.VISIBLE
                    // INVISIBLE rather than GONE keeps the content's space reserved while loading,
                    // so the card's size does not collapse.
                    findViewById<View>(R.id.content_layout).visibility = View.INVISIBLE
                    findViewById<View>(R.id.content_layout_not_data).visibility =
                        View.GONE
                }
                (viewModel as TrainingPlanViewModel).run {
                    trainingPlan.observe(
                        lifecycleOwner,
                        observer
                    )
                    // The load runs in viewModelScope, so it is cancelled when the view model is
                    // cleared, not when the lifecycle owner ends; the view model passes itself as
                    // the argument.
                    viewModelScope.launch {
                        loadTrainingPlan(this@run)
                    }
                }
            }
            else -> {
                with(viewComponent) {
                    findViewById<LinearLayout>(R.id.layout_loading)?.visibility = View.VISIBLE
                    findViewById<View>(R.id.content_layout).visibility = View.INVISIBLE
                    // Unlike TRAINING, the assistant shows the no-data layout while its progress
                    // loads, until the observer swaps it for the content.
                    findViewById<View>(R.id.content_layout_not_data).visibility =
                        View.VISIBLE
                }
                (viewModel as YourAssistantViewModel).run {
                    assistantProgress.observe(
                        lifecycleOwner,
                        observer as Observer<AssistantProgressData>
                    )
                    // As in the training branch, the assistant view model receives itself and
                    // publishes into assistantProgress, which the observer above receives.
                    viewModelScope.launch {
                        loadAssistantProgress(this@run)
                    }
                }
            }
        }
    }

    /**
     * Example: passing a YourAssistantViewModel to the second constructor yields ASSISTANT, which
     * selects the else branches in bindView and loadData.
     */
    override fun getComponentType(): DiaryComponentEnum {
        return when (viewModel) {
            is TrainingPlanViewModel -> DiaryComponentEnum.TRAINING
            else -> DiaryComponentEnum.ASSISTANT
        }
    }
}
