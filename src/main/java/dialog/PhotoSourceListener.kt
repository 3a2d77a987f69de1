package dialog

/** Told which source the member picked for a new photo. */
interface PhotoSourceListener {
    fun onCameraSelected()
    fun onGallerySelected()
}
