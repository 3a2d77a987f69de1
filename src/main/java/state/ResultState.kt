package state

/** Loading state of a screen: waiting for data, or showing it. */
enum class ResultState {
    Progress,
    Success
}
