package app.home

import com.zalnerix.common.entities.api.home.AssistantProgressData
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

    @POST
    fun sendPoll(@Url url: String, @Body body: PollAnswerBody): Deferred<ResponseBody>
}

/** A poll's answer: the points of a rating (-1 when none) and the chosen answers. */
data class PollAnswerBody(val points: Int, val answers: List<QuestionAndAnswer>)
