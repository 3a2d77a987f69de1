/*
 * Holds the titles and image URLs passed to WorkoutHeaderViewHolder.bind.
 */
package app.exercise.filter

data class HeaderWorkout(
    val title: String,
    val subtitle: String,
    val goal: String? = null,
    val urlImageGoal: String?,
    val urlImageGoalBackground: String?
)
