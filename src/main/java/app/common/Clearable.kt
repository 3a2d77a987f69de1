package app.common

/** Something whose content can be emptied. */
interface Clearable {
    fun clear()
}
