/*
 * The open chat, passed between screens as a Parcelable that is written and read field by field.
 */
package com.zalnerix.common.entities.uimodel.chat

import android.os.Parcel
import android.os.Parcelable

/** The conversation the member opened with a professional. */
data class ConversationActive(
    val conversationSid: String = "",
    val professionalName: String = "",
    val idUser: Int = 0
) : Parcelable {
    /**
     * Write order (sid, name, id) must match the reads in createFromParcel; both strings are read
     * alike, so swapping them would go unnoticed.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(conversationSid)
        parcel.writeString(professionalName)
        parcel.writeInt(idUser)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ConversationActive> {
        /**
         * A null string read back becomes empty, matching the constructor defaults.
         */
        override fun createFromParcel(parcel: Parcel) =
            ConversationActive(parcel.readString() ?: "", parcel.readString() ?: "", parcel.readInt())

        override fun newArray(size: Int) = arrayOfNulls<ConversationActive>(size)
    }
}
