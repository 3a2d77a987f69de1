/*
 * A diary card that lists the user's booked activities in a horizontal list. bindView stores the
 * card view, makes the whole card clickable and hides the list, the no-data layout and the
 * register button. It shows the loading view only when the centre's booking type matches ZALNERIX.
 * loadData subscribes showActivities to the view model's diaryActivities and starts the load in
 * the view model's scope. showActivities then removes the card click and fills the list, so
 * bindView must run first, as it sets the view that the later steps use.
 */
package diary

import ui.adapter.DiaryAdapter
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.ClickHandler
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.home.DiaryActivityData
import com.zalnerix.common.entities.uimodel.diary.DiaryComponentEnum
import com.zalnerix.common.entities.uimodel.elbemex.BookingType
import components.DiaryComponent
import kotlinx.coroutines.launch
import androidx.navigation.NavController
import app.repository.SettingsRepository
import viewmodel.YourDiaryViewModel

class DiaryBookingComponent(
    private val lifecycleOwner: LifecycleOwner,
    val navController: NavController,
    private val settingsRepository: SettingsRepository,
    private val yourDiaryViewModel: YourDiaryViewModel
) : DiaryComponent {

    private lateinit var viewComponent: View

    /**
     * A single handler built from this component; bindView attaches it to the card and
     * showActivities removes it.
     */
    private val clickListener = ClickHandler(this)

    /**
     * Kept in a field so every loadData call passes the same observer instance to diaryActivities.
     */
    private val observer = Observer<DiaryActivityData> { showActivities(it) }

    override fun bindView(view: View) {
        this.viewComponent = view
        // Until the activities arrive, a tap on the card opens the timetable to book one.
        viewComponent.setOnClickListener(clickListener)

        // This card always hides the register button, whatever the booking type.
        viewComponent.findViewById<View>(R.id.btn_register_new_activity).visibility = View.GONE

        // The loading view is shown only when the centre's bookingType equals
        // BookingType.ZALNERIX.id; for other types its visibility is left untouched.
        val bookingType = settingsRepository.getCenterData().centerSetting.bookingType
        if (bookingType == BookingType.ZALNERIX.id) {
            viewComponent.findViewById<LinearLayout>(R.id.layout_loading)?.visibility =
                View.VISIBLE
        }
        // The list and the no-data layout both stay hidden until showActivities receives data.
        viewComponent.findViewById<View>(R.id.rv_your_diary_items).visibility = View.GONE
        viewComponent.findViewById<View>(R.id.content_layout_not_data).visibility =
            View.GONE
    }

    override fun loadData() {
        with(yourDiaryViewModel) {
            diaryActivities.observe(
                lifecycleOwner,
                observer
            )
            // The view model loads into its own diaryActivities and passes itself as the argument;
            // the job is tied to viewModelScope, not to the lifecycle owner.
            viewModelScope.launch {
                loadDiaryActivities(this@with)
            }
        }
    }

    override fun getComponentType(): DiaryComponentEnum {
        return DiaryComponentEnum.DIARY
    }

    /**
     * Runs for each value diaryActivities emits; each call builds a new layout manager and adapter
     * instead of updating the existing ones.
     */
    fun showActivities(
        data: DiaryActivityData
    ) {
        with(viewComponent) {
            findViewById<View>(R.id.layout_loading)?.visibility = View.GONE
            findViewById<View>(R.id.content_layout_not_data).visibility = View.GONE
            // Once activities are shown, the card itself stops responding to taps.
            setOnClickListener(null)

            findViewById<RecyclerView>(R.id.rv_your_diary_items).apply {
                // Tells RecyclerView that adapter changes do not change its own size, so it can
                // skip re-measuring.
                this.setHasFixedSize(true)
                layoutManager = LinearLayoutManager(
                    viewComponent.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                // The adapter gets the nav controller along with the time zone and the regional
                // date setting, both read from settings at the time of this call.
                adapter = DiaryAdapter(
                    data,
                    navController,
                    settingsRepository.getTimeZoneData(),
                    settingsRepository.getRegionalConfiguration().date
                )
            }
            findViewById<View>(R.id.rv_your_diary_items).visibility = View.VISIBLE
        }
    }
}
