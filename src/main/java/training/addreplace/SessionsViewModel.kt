/*
 * Loads the member's sessions from TrainingRepository. A success is stored both in sessionsResume,
 * for direct reads, and in sessions, for observers. A failure is only reported, and both keep
 * their previous values.
 */
package training.addreplace

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.SettingsRepository
import app.training.TrainingRepository
import com.zalnerix.common.entities.api.training.sessions.SessionResume
import reporting.ErrorReporter
import result.Result

/** The member's routine; sessions gets each load that succeeds, a failed one is reported. */
class SessionsViewModel(
    private val repository: TrainingRepository,
    val settingsRepository: SettingsRepository
) : ViewModel() {

    /**
     * This is lateinit, so reading it before the first successful getSessions throws.
     */
    lateinit var sessionsResume: SessionResume

    val sessions = MutableLiveData<SessionResume>()

    suspend fun getSessions() {
        when (val result = repository.getSessions()) {
            is Result.Success -> {
                sessionsResume = result.data
                // The field is set synchronously while postValue delivers later, so observers can
                // already read sessionsResume.
                sessions.postValue(result.data)
            }
            is Result.Failure -> {
                ErrorReporter.instance().report(result.exception)
            }
        }
    }
}
