package com.zalnerix.common.entities.uimodel.training

import com.zalnerix.common.entities.api.training.addreplace.Activity
import com.zalnerix.common.entities.api.training.addreplace.ExercisesObjectiveFilterItem
import com.zalnerix.common.entities.api.training.addreplace.Sport

/**
 * The add-or-replace list's state: the filter picked (filterType 5, 6, 7 objective exercises, 0
 * activities and sports; subFilterId a muscle group, or 13 sports, 0 activities, -1 all) and the
 * search text.
 */
class FilterExerciseControl(
    var filterType: Int = 0,
    var subFilterId: Int = -1,
    var txtSubFilter: String? = null,
    var filterText: String? = null
)

/** What the member has ticked in the list. */
class ElementsSelectedToAddOrReplace(
    val exercisesSelected: ArrayList<ExercisesObjectiveFilterItem> = arrayListOf(),
    val activitiesSelected: ArrayList<Activity> = arrayListOf(),
    val sportsSelected: ArrayList<Sport> = arrayListOf()
)

/**
 * The elements listed (filters: the objective's exercises as loaded, exercises: those the
 * sub filter and text keep) with the filter state and the selection.
 */
class ElementsToAddOrReplace(
    var filters: ArrayList<ExercisesObjectiveFilterItem> = arrayListOf(),
    var exercises: ArrayList<ExercisesObjectiveFilterItem> = arrayListOf(),
    var activities: ArrayList<Activity> = arrayListOf(),
    var sports: ArrayList<Sport> = arrayListOf(),
    val filterExerciseControl: FilterExerciseControl = FilterExerciseControl(),
    val elementsSelectedToAddOrReplace: ElementsSelectedToAddOrReplace = ElementsSelectedToAddOrReplace()
)
