/*
 * Declares the questionnaire calls: the list with its state, one questionnaire's detail, and
 * posting its answers.
 */
package api

import com.zalnerix.common.entities.api.questionnaire.QuestionnaireAnswers
import com.zalnerix.common.entities.api.questionnaire.QuestionnaireDetail
import com.zalnerix.common.entities.api.questionnaire.StateQuestionnaire
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/** The member's questionnaires, their pages and answers. */
interface QuestionnaireApi {
    @GET
    fun getQuestionnaires(@Url url: String): Deferred<StateQuestionnaire>

    @GET
    fun getQuestionnaire(@Url url: String): Deferred<QuestionnaireDetail>

    /**
     * Response<Unit> leaves only the status code for the caller to check, because no body is read.
     */
    @POST
    fun sendAnswers(@Url url: String, @Body body: QuestionnaireAnswers): Deferred<Response<Unit>>
}
