package com.zalnerix.common.entities.api.diet

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * A diet day as the diet screens receive it: its menu (null for a day without one), its position
 * in the week, and whether the consent or a new diet must come first.
 */
data class DietViewData @JvmOverloads constructor(
    val menuDiet: MenuDiet? = null,
    val dietPosition: Int = 0,
    val requestLOPD: Boolean = false,
    val generateDiet: Boolean = false
) : Parcelable, Serializable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    companion object CREATOR : Parcelable.Creator<DietViewData> {
        override fun createFromParcel(source: Parcel) = source.readSerializable() as DietViewData
        override fun newArray(size: Int) = arrayOfNulls<DietViewData>(size)
    }
}

/** The menu of one date: the intakes of a training day and of a rest day, and which one it is. */
data class MenuDiet(
    val date: String,
    val isTrainingDay: Boolean,
    val editable: Boolean,
    val trainingIntakes: ArrayList<Intake>,
    val restIntakes: ArrayList<Intake>
) : Serializable {
    /** The intakes of the day's own kind (training or rest). */
    fun intakes(): ArrayList<Intake> = if (isTrainingDay) trainingIntakes else restIntakes
}

/** One meal of the day: its dish, kcal and macros (grams), how it is made, a note, eaten or not. */
data class Intake(
    val idMenuIntake: Int,
    val idIntake: Int,
    val name: String,
    val kcals: Int,
    val proteins: Double,
    val hydratos: Double,
    val fats: Double,
    val making: String?,
    val observation: String?,
    val isValidated: Boolean
) : Serializable

/** The day's summary: macro shares (%) and the kcal eaten against the goal. */
data class Diet(
    val proteinPercentage: Double,
    val hydratesPercentage: Double,
    val fatPercentage: Double,
    val kcalsCompleted: Float,
    val kcalsObjetive: Float
)

/** The form a new diet is generated from (gender 0-based, the rest 1-based, as the form sends them). */
data class GenerateDiet(
    val gender: Int,
    val birthdate: String,
    val height: Int,
    val weight: Double,
    val activityWork: Int,
    val weightGoal: Int,
    val workoutDay: Int
)

/** Where the diet generation is. */
sealed class StateGenerationDiet {
    object Idle : StateGenerationDiet()
    object Loading : StateGenerationDiet()
    data class Error(val errorMessage: String?) : StateGenerationDiet()
    object UserReadyToGenerateDiet : StateGenerationDiet()
}

/** The diet server's answer for a date: consent or a diet still missing, else the menu and summary. */
data class DietDay(
    val requestLOPD: Boolean,
    val generateDiet: Boolean,
    val menuDiet: MenuDiet?,
    val diet: Diet?
)

/** An intake's note. */
data class IntakeNote(val observation: String?)

/** What the diet form starts from: the member's stored answers and registered weights. */
data class DietPersonalData(val settings: DietUserSettings?, val weightList: List<com.zalnerix.common.entities.api.home.CurrentWeightData.WeightItem>?)

/** The member's answers to the diet form (height in cm; activity, goal and schedule 1-based; 0 unset). */
data class DietUserSettings(
    val gender: Int = -1,
    val birthdate: String? = null,
    val height: Double = 0.0,
    val activityLevel: Int = 0,
    val fitnessGoal: Int = 0,
    val workoutSchedule: Int = 0
)
