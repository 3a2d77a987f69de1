/*
 * Loads the app's languages, tracks the one the member picks, and saves it. getLanguages fills
 * languages and preselects the entry flagged selected. onLanguageSelected only changes
 * selectedLanguage. saveLanguage sends that code, so it needs a load or a pick first.
 */
package settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.settings.language.LanguageChangeListener
import com.zalnerix.common.entities.api.LanguageDataSettings
import kotlinx.coroutines.launch
import livedata.StateLiveData
import result.Result

/** The app languages, the one picked, and saving it as the member's. */
class ChangeLanguageViewModel(private val accountRepository: AccountSettingsRepository) : ViewModel(),
    LanguageChangeListener {

    val selectedLanguage = StateLiveData<String>()
    val languages = StateLiveData<ArrayList<LanguageDataSettings>>()
    /** Whether the list could be read. */
    val languagesResult = StateLiveData<Boolean>()
    /** Whether the picked language was saved. */
    val languageChangeResult = StateLiveData<Boolean>()

    fun getLanguages() {
        viewModelScope.launch {
            val result = accountRepository.getLanguages()
            if (result is Result.Success) {
                languages.value = result.data
                // If no entry is flagged selected, selectedLanguage keeps its earlier value, or
                // stays empty.
                result.data.firstOrNull { it.selected }?.let { selectedLanguage.value = it.codeLanguage }
            }
            languagesResult.value = result is Result.Success
        }
    }

    override fun onLanguageSelected(code: String) {
        selectedLanguage.value = code
    }

    fun saveLanguage() {
        // With no language loaded or picked, nothing is sent and languageChangeResult does not
        // change.
        val code = selectedLanguage.value ?: return
        viewModelScope.launch { languageChangeResult.value = accountRepository.setLanguage(code) is Result.Success }
    }
}
