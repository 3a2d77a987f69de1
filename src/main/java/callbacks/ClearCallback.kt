package callbacks

/** Empties a view's content once it is hidden. */
interface ClearCallback {
    fun clearContent()
}
