package validation

/**
 * Checks a typed value against the rule of its [type]. A password ([PASSWORD]) needs at least
 * eight characters, as on the new-password screen; other types only need a value.
 */
class InputValidator<T>(private val type: Int) {

    fun isValid(value: T): Boolean {
        val text = value?.toString().orEmpty()
        return if (type == PASSWORD) text.length >= MIN_PASSWORD_LENGTH else text.isNotEmpty()
    }

    companion object {
        const val PASSWORD = 22
        private const val MIN_PASSWORD_LENGTH = 8
    }
}
