package app.dialog.load

/** Receives the load picked, a whole percentage. */
interface LoadPickerCallback {
    fun onLoadChanged(load: Int)
}
