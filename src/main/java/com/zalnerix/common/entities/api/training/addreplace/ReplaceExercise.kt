package com.zalnerix.common.entities.api.training.addreplace

/**
 * The session element to swap (its current ids) and what replaces it: a center activity
 * (idNewActivity), a sport (idNewSport), or else the exercise whose id is typeReplaceElement.
 */
data class ExerciseToBeReplace(
    val idExerciseDetail: Int,
    val idExercise: Int,
    val idActivity: Int?,
    val idSport: Int?,
    val idNewActivity: Int,
    val idNewSport: Int,
    val typeReplaceElement: Int
)

/** Body of a replace request; typeFilterToSearch is the list type the replacement was picked in. */
data class ReplaceExercise(
    val typeFilterToSearch: Int,
    val exerciseToBeReplace: ExerciseToBeReplace
)
