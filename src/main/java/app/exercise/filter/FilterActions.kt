package app.exercise.filter

/** What the list does on its filter header once a load ends. */
interface FilterActions {
    fun resetButtons()
    fun setEmptyVisible(isEmpty: Boolean)
}
