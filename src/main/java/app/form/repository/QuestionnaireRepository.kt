/*
 * Calls the questionnaire API for the logged-in member. Each call builds its full URL from the
 * members base URL and an endpoint resource, then awaits the Deferred. The outcome is wrapped in
 * Result. Any exception, from the network or from parsing, becomes Result.Failure with a null
 * second field rather than being thrown.
 */
package app.form.repository

import android.content.Context
import api.QuestionnaireApi
import app.repository.LoginRepository
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.questionnaire.QuestionAnswer
import com.zalnerix.common.entities.api.questionnaire.QuestionnaireAnswers
import com.zalnerix.common.entities.api.questionnaire.QuestionnaireDetail
import com.zalnerix.common.entities.api.questionnaire.StateQuestionnaire
import com.zalnerix.common.entities.uimodel.questionnaires.FormMapper
import result.Result

/** The member's questionnaires on the members server. */
class QuestionnaireRepository(
    private val context: Context,
    private val loginRepository: LoginRepository,
    private val api: QuestionnaireApi
) {
    /**
     * The endpoint resource gets the member id as its first format argument and args after it, so
     * a questionnaire id becomes the second argument.
     */
    private fun url(endpoint: Int, vararg args: Any) =
        context.getString(R.string.url_base_members) + context.getString(endpoint, loginRepository.getMemberId(), *args)

    suspend fun getQuestionnaires(): Result<StateQuestionnaire> = try {
        Result.Success(api.getQuestionnaires(url(R.string.endpoint_questionnaires)).await())
    } catch (e: Exception) {
        Result.Failure(e, null)
    }

    suspend fun getQuestionnaire(id: Int): Result<QuestionnaireDetail> = try {
        Result.Success(api.getQuestionnaire(url(R.string.endpoint_questionnaire, id)).await())
    } catch (e: Exception) {
        Result.Failure(e, null)
    }

    /** The induction survey, asked before the induction assistant is created. */
    suspend fun getInductionForm(): Result<QuestionnaireDetail> = try {
        Result.Success(api.getQuestionnaire(url(R.string.endpoint_induction_form)).await())
    } catch (e: Exception) {
        Result.Failure(e, null)
    }

    /** Sends the answered questions of the form. */
    suspend fun sendAnswers(form: FormMapper.CompleteForm): Result<Unit> = try {
        // Flattens every page's questions and keeps only those with a result, so unanswered
        // questions are left out of the body.
        val answers = form.pages.flatMap { it.questions }.mapNotNull { q -> q.result?.let { QuestionAnswer(q.idQuestion, it) } }
        val response = api.sendAnswers(url(R.string.endpoint_questionnaire_answers, form.idQuestionnaire), QuestionnaireAnswers(answers)).await()
        // A non-2xx reply throws nothing here, so it is turned into a Failure that carries the
        // HTTP status message.
        if (response.isSuccessful) Result.Success(Unit) else Result.Failure(Throwable(response.message()), null)
    } catch (e: Exception) {
        Result.Failure(e, null)
    }
}
