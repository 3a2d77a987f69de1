package callbacks

/** Told when a diary list comes back empty. */
interface DiaryListener {
    fun onEmpty()
}
