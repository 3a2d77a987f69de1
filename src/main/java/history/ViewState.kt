package history

/** State of the notification history load; LOADING also marks the list's "more to load" row. */
enum class ViewState { LOADING, SUCCESS, ERROR }
