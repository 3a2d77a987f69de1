package chat

/** The conversation screen: a tapped image or audio message's media, by its sid. */
interface MediaListener {
    fun onMediaSelected(mediaSid: String)
}
