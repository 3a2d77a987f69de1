/*
 * Loads all strength tests and groups them by exercise type in first-seen order. It publishes one
 * type's rows, column headers and chart, together with the list of every type. loadStrengthInfo
 * must run first, because it fills strengthTests, which loadStrengthData reads for that type list.
 */
package healthtests

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.LoginRepository
import app.repository.SettingsRepository
import app.repository2.HealthTestRepository
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.healthtest.strengthtest.StrengthTestDataItem
import result.Result
import sd.StrengthTestResult

/** The strength tests grouped by exercise type; strengthState holds the shown type's rows and chart. */
class StrengthTestViewModel(
    private val repository: HealthTestRepository,
    private val loginRepository: LoginRepository,
    @JvmField val settingsRepository: SettingsRepository
) : ViewModel() {
    val strengthState = MutableLiveData<StrengthTestResult>()
    var strengthTests: Map<String, ArrayList<StrengthTestDataItem>> = emptyMap()
        private set

    /** Loads every test and shows the first exercise type, or null when nothing could be loaded. */
    suspend fun loadStrengthInfo(context: Context) {
        val data = (repository.getStrengthTest(loginRepository.getMemberId()) as? Result.Success)?.data
        // A linked map keeps the types in the order they first appear, so the first key is the
        // first test's type. A failed load gives an empty map.
        strengthTests = data.orEmpty().groupByTo(linkedMapOf(), { it.type }) { it }
            .mapValues { ArrayList(it.value) }
        val first = strengthTests.entries.firstOrNull()
        // With no types, a successful but empty load shows an empty result, while a failed load
        // (data null) publishes null.
        if (first == null) strengthState.value = data?.let { StrengthTestResult(arrayListOf(), emptyList(), "", null, emptyList()) }
        else loadStrengthData(first.key, first.value, context)
    }

    fun loadStrengthData(type: String, items: ArrayList<StrengthTestDataItem>, context: Context) {
        // The rows are copied, so later changes to the passed list leave the shown state alone.
        // The headers are the date label and the center's kilograms text.
        strengthState.value = StrengthTestResult(
            ArrayList(items),
            listOf(context.getString(R.string.txt_date), settingsRepository.getRegionalConfiguration().kilogramsText),
            type,
            chartOf(items, { it.date }, { it.value }),
            strengthTests.keys.toList()
        )
    }
}
