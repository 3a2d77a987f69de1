/*
 * Loads perimeter measurements grouped by body-part id, keeps that map, and publishes one part's
 * rows and chart at a time. loadMeasurements must run first: it fills byBodyPart and the initial
 * state, which selectBodyPart then edits in place and posts again.
 */
package healthtests

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.LoginRepository
import app.repository2.HealthTestRepository
import com.zalnerix.common.entities.api.healthtest.measurements.MeasurementsDataItem
import result.Result
import sd.MeasurementsTestData

/** The body-perimeter history by body part; measurementsState holds the chosen part's rows and chart, null on error. */
class MeasurementsViewModel(
    private val repository: HealthTestRepository,
    private val loginRepository: LoginRepository
) : ViewModel() {
    val measurementsState = MutableLiveData<MeasurementsTestData?>()
    private var byBodyPart: Map<Int, ArrayList<MeasurementsDataItem>> = emptyMap()

    suspend fun loadMeasurements() {
        val result = repository.getMeasurementsTest(loginRepository.getMemberId())
        if (result !is Result.Success) {
            measurementsState.value = null
            return
        }
        byBodyPart = result.data
        // The map's first key is shown first. An empty map gives a null key, which yields no rows
        // and an empty chart.
        val items = itemsOf(byBodyPart.keys.firstOrNull())
        measurementsState.value = MeasurementsTestData(ArrayList(items), byBodyPart.keys.toList(), chartOf(items))
    }

    fun selectBodyPart(bodyPart: Int) {
        // Before a successful load, or after a failed one, there is no state, so the pick is
        // ignored.
        val state = measurementsState.value ?: return
        val items = itemsOf(bodyPart)
        state.measurements?.apply { clear(); addAll(items) }
        state.chartData = chartOf(items)
        // The same object is assigned again so that observers hear of the in-place change.
        measurementsState.value = state
    }

    /**
     * Rows are newest first, while chartOf sorts its own copy oldest first.
     */
    private fun itemsOf(bodyPart: Int?) = byBodyPart[bodyPart].orEmpty().sortedByDescending { it.date }

    private fun chartOf(items: List<MeasurementsDataItem>) = chartOf(items, { it.date }, { it.perimeter })
}
