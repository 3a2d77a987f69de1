/*
 * Drives the diary card for today's diet. bindView sets the fixed labels. loadData shows the
 * loading layout, attaches the observer to dietToday and asks the view model to load.
 * showDietEmptyState replaces the card content with the no-data layout. The observer is built from
 * this component, so loaded values flow back into it.
 */
package diary

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.diary.DiaryComponentEnum
import com.zalnerix.common.entities.uimodel.diary.DietTodayData
import components.DiaryComponent
import diet.DietTodayViewModel
import images.ImageLoader
import observers.WeightStateObserver
import app.repository.SettingsRepository

internal class DietDiaryComponent(
    private val lifecycleOwner: LifecycleOwner,
    val navController: NavController?,
    private val dietTodayViewModel: DietTodayViewModel,
    private val settingsRepository: SettingsRepository
) : DiaryComponent {
    /**
     * A single instance is created per component, so a repeated loadData passes LiveData the same
     * observer with the same owner, which LiveData ignores rather than registering it twice.
     */
    private val observer: Observer<DietTodayData> = WeightStateObserver(this)
    lateinit var viewComponent: View

    /**
     * Must run before loadData or showDietEmptyState, since both read the lateinit viewComponent.
     */
    override fun bindView(view: View) {
        viewComponent = view

        viewComponent.findViewById<TextView>(R.id.tv_info_score_percentage_title).apply {
            text = viewComponent.context.getString(R.string.txt_consumed_calories)
        }

        viewComponent.findViewById<TextView>(R.id.tv_info_score_percentage_text_action).apply {
            text = viewComponent.context.getString(R.string.txt_show_dishes)
        }
    }

    override fun loadData() {
        // layout_loading is reached through a safe call and may be absent. The two content layouts
        // are required, or setting their visibility throws.
        viewComponent.findViewById<LinearLayout>(R.id.layout_loading)?.visibility = View.VISIBLE
        // INVISIBLE keeps the content's space while loading is shown. The no-data layout is
        // removed entirely until showDietEmptyState asks for it.
        viewComponent.findViewById<View>(R.id.content_layout).visibility = View.INVISIBLE
        viewComponent.findViewById<View>(R.id.content_layout_not_data).visibility = View.GONE

        dietTodayViewModel.apply {
            dietToday.observe(lifecycleOwner, observer)
            // The observer is attached before the load starts, so it is already in place for the
            // value the load posts.
            loadDietToday()
        }
    }

    override fun getComponentType(): DiaryComponentEnum = DiaryComponentEnum.DIET

    fun showDietEmptyState(hasPermission: Boolean) {
        // Only the title depends on the permission: true gives txt_start_a_diet and false gives
        // txt_request_my_diet. Both cases share the subtitle and image set below.
        val title = if(hasPermission) {
            R.string.txt_start_a_diet
        } else {
            R.string.txt_request_my_diet
        }

        viewComponent.findViewById<View>(R.id.layout_loading)?.visibility = View.GONE
        viewComponent.findViewById<View>(R.id.content_layout).visibility = View.GONE
        viewComponent.findViewById<View>(R.id.txt_help_a_healthy_life).visibility = View.GONE
        viewComponent.findViewById<TextView>(R.id.tv_basic_diary_title).apply {
            text = viewComponent.context.getString(title)
        }
        viewComponent.findViewById<TextView>(R.id.tv_basic_diary_subtitle).apply {
            text = viewComponent.context.getString(R.string.txt_start_a_diet_msg)
        }

        ImageLoader.loadDrawable(R.drawable.basic_diet_6005, viewComponent.findViewById<ImageView>(R.id.iv_basic_diary))
        // The no-data layout is made visible last, after its title, subtitle and image are filled,
        // so it never appears with stale content.
        viewComponent.findViewById<View>(R.id.content_layout_not_data).visibility = View.VISIBLE
    }
}
