package com.zalnerix.common.entities.api.training.addreplace

import java.io.Serializable

/** An image as the server sends it. */
data class ImageData(val url: String? = null) : Serializable

/** A center class that can be put in a session; durationSeconds is its usual length. */
data class Activity(
    val id: Int,
    val name: String,
    val photo: String? = null,
    val description: String? = null,
    val durationSeconds: Int = 0
) : Serializable

/** A sport that can be put in a session. */
data class Sport(
    val id: Int,
    val name: String,
    val image: ImageData = ImageData()
) : Serializable

/** The center's activities and sports. */
data class GetActivitiesAndSportsCenter(
    val activities: ArrayList<Activity> = arrayListOf(),
    val sports: ArrayList<Sport> = arrayListOf()
)

/** An exercise of an objective (5 strength, 6 cardio, 7 mobility), with its muscle group and media. */
data class ExercisesObjectiveFilterItem(
    val id: Int,
    val title: String,
    val idTypeObjetive: Int,
    val idGroupMuscle: Int = 0,
    val groupMuscleSet: String? = null,
    val groupMuscle: String? = null,
    val description: String? = null,
    val image: ImageData = ImageData(),
    val urlVideo: String? = null,
    val urlVideoCustom: String? = null
) : Serializable

/** The exercises of one objective. */
data class ExercisesObjectiveFilterList(
    val exercises: ArrayList<ExercisesObjectiveFilterItem> = arrayListOf()
)
