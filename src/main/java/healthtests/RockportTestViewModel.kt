package healthtests

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.LoginRepository
import app.repository2.HealthTestRepository
import result.Result
import sd.RockportTestResult

/** The Rockport tests with the chart of their VO2max; null when they could not be loaded. */
class RockportTestViewModel(
    private val repository: HealthTestRepository,
    private val loginRepository: LoginRepository
) : ViewModel() {
    val rockportState = MutableLiveData<RockportTestResult>()

    suspend fun loadRockportData(context: Context) {
        val result = repository.getRockportTest(loginRepository.getMemberId())
        rockportState.value = (result as? Result.Success)?.data?.let {
            RockportTestResult(it, chartOf(it.tests, { t -> t.date }, { t -> t.vo2max }))
        }
    }
}
