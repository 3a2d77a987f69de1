package component

/** How a diary card's load ended. */
enum class DiaryComponentState { SUCCESS, EMPTY, ERROR }
