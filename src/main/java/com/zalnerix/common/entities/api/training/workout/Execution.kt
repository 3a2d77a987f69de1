/*
 * One planned serie of an exercise; it is both Serializable and Parcelable, and its Parcelable
 * form is simply its Java serialization.
 */
package com.zalnerix.common.entities.api.training.workout

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/** One planned serie of an exercise: repetitions, weight, duration and rest in seconds, distance. */
data class Execution(
    val numberSerie: Int,
    val numberRepetition: Int?,
    val weightKg: Double?,
    val timeDuration: Int?,
    val timeRestSeconds: Int?,
    val distance: Double?
) : Serializable, Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Execution> {
        /**
         * Reads the single value writeToParcel wrote; the cast throws ClassCastException if that
         * slot holds another type.
         */
        override fun createFromParcel(source: Parcel) = source.readSerializable() as Execution
        override fun newArray(size: Int) = arrayOfNulls<Execution>(size)
    }
}
