package app.settings.language

/** Told which language a row of the language list stands for when it is tapped. */
interface LanguageChangeListener {
    fun onLanguageSelected(code: String)
}
