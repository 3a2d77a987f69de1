/*
 * Declares the Retrofit calls behind the home screen. Every call takes its full address through
 * @Url, so the callers build each URL. Each call returns a Deferred that the caller awaits for the
 * parsed body. Only startConversation and sendPoll post a body, and sendPoll returns the raw
 * ResponseBody, leaving its content unparsed.
 */
package app.home

import com.zalnerix.common.entities.api.AdsData
import com.zalnerix.common.entities.api.CenterHomeData
import com.zalnerix.common.entities.api.CentersData
import com.zalnerix.common.entities.api.home.AssistantProgressData
import com.zalnerix.common.entities.api.home.DiaryActivityData
import com.zalnerix.common.entities.api.home.HomeData
import com.zalnerix.common.entities.api.polls.PollDataItem
import com.zalnerix.common.entities.uimodel.chat.ConversationActive
import com.zalnerix.common.entities.uimodel.chat.ProfessionalCategory
import com.zalnerix.common.entities.uimodel.chat.ProfessionalForNewChat
import com.zalnerix.common.entities.api.home.CurrentWeightData
import com.zalnerix.common.entities.api.home.UnreadMessagesData
import com.zalnerix.common.entities.api.home.WorkoutResumeData
import com.zalnerix.common.entities.uimodel.diary.DietTodayData
import com.zalnerix.common.entities.api.polls.QuestionAndAnswer
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/** The home diary cards' calls. */
interface HomeApi {
    @GET
    fun getLastWeight(@Url url: String): Deferred<CurrentWeightData>

    @GET
    fun getTrainingPlan(@Url url: String): Deferred<WorkoutResumeData>

    @GET
    fun getAssistantProgress(@Url url: String): Deferred<AssistantProgressData>

    @GET
    fun getDietToday(@Url url: String): Deferred<DietTodayData>

    @GET
    fun getUnreadMessages(@Url url: String): Deferred<UnreadMessagesData>

    @GET
    fun getHome(@Url url: String): Deferred<HomeData>

    /**
     * Returns a list, so a reply may carry several ads or none.
     */
    @GET
    fun getBlockingAd(@Url url: String): Deferred<List<AdsData>>

    @GET
    fun getPendingPolls(@Url url: String): Deferred<List<PollDataItem>>

    @GET
    fun getDiaryActivities(@Url url: String): Deferred<DiaryActivityData>

    @GET
    fun getMemberCenters(@Url url: String): Deferred<List<CentersData>>

    @GET
    fun getCenterHome(@Url url: String): Deferred<CenterHomeData>

    /**
     * The reply is parsed into ChatTokenData, declared below.
     */
    @GET
    fun getChatToken(@Url url: String): Deferred<ChatTokenData>

    @GET
    fun getProfessionals(@Url url: String): Deferred<List<ProfessionalCategory>>

    @POST
    fun startConversation(@Url url: String, @Body body: ProfessionalForNewChat): Deferred<ConversationActive>

    /**
     * The body is a PollAnswerBody, whose points is -1 when no rating is given.
     */
    @POST
    fun sendPoll(@Url url: String, @Body body: PollAnswerBody): Deferred<ResponseBody>
}

/** A poll's answer: the points of a rating (-1 when none) and the chosen answers. */
data class PollAnswerBody(val points: Int, val answers: List<QuestionAndAnswer>)

/** A chat access token for the chat server, valid expiresIn seconds. */
data class ChatTokenData(val token: String, val expiresIn: Long)
