package com.zalnerix.common.entities.api.polls

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.proyecto.cmasclub.tgcustom.R

/** A poll the member is asked to answer. */
data class ResultPollData(val pollDataItem: PollDataItem)

/** typePoll: 32 a class, 33 a service (rated with stars); other polls are the center's. */
data class PollDataItem(
    val idPoll: Int = 0,
    val typePoll: Int = 0,
    val questions: ArrayList<Question> = arrayListOf(),
    val infoDetail: PollInfoData? = null
)

/** The class or service a poll asks about; dates in UTC ("yyyy-MM-dd'T'HH:mm:ss'Z'"). */
data class PollInfoData(
    val name: String? = null,
    val dateStart: String? = null,
    val dateEnd: String? = null,
    val roomName: String? = null,
    val staff: String? = null
)

data class Question(val idQuestion: Int = 0, val question: String = "", val answers: ArrayList<Answer> = arrayListOf())

/** type 1 asks for free text with the choice. */
data class Answer(val idAnswer: Int = 0, val answer: String = "", val type: Int = 0)

/** One question's chosen answer, with its free text. */
data class QuestionAndAnswer(val text: String, val idAnswer: Int, val idQuestion: Int) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeInt(idAnswer)
        parcel.writeInt(idQuestion)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<QuestionAndAnswer> {
        override fun createFromParcel(parcel: Parcel) =
            QuestionAndAnswer(parcel.readString() ?: "", parcel.readInt(), parcel.readInt())

        override fun newArray(size: Int) = arrayOfNulls<QuestionAndAnswer>(size)
    }
}

/** One row of a rated class's details. */
data class PollInfoDetail(val info: String, val type: PollInfoDetailType)

enum class PollInfoDetailType(@StringRes val resourceString: Int, @DrawableRes val resourceImage: Int) {
    POLL_INFO_DATE(R.string.txt_poll_date, R.drawable.ic_common_icon),
    POLL_INFO_DURATION(R.string.txt_poll_duration, R.drawable.ic_common_icon),
    POLL_INFO_ROOM(R.string.txt_poll_room, R.drawable.ic_common_icon),
    POLL_INFO_TECHNICAL(R.string.txt_poll_technical, R.drawable.ic_common_icon)
}
