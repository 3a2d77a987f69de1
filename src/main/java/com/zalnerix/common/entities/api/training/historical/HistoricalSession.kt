package com.zalnerix.common.entities.api.training.historical

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/** One serie the member did of an exercise, on dateCompleted; idDetail names the set it belongs to. */
data class HistoricalSession(
    val idDetail: Long,
    val dateCompleted: String,
    val numberSerie: Int,
    val numberRepetition: Int?,
    val weightKg: Double?,
    val timeDuration: Int?,
    val distance: Double?
) : Serializable, Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<HistoricalSession> {
        override fun createFromParcel(source: Parcel) = source.readSerializable() as HistoricalSession
        override fun newArray(size: Int) = arrayOfNulls<HistoricalSession>(size)
    }
}
