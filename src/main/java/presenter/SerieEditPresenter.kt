package presenter

/** Edits a serie in a dialog; the screen tells the open dialog when it pauses or goes away. */
class SerieEditPresenter(var dialogCallback: DialogCallback? = null) {

    interface DialogCallback {
        fun onPaused()
        fun onCancelled()
    }
}
