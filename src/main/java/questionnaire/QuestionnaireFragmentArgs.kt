/*
 * Carries the chosen questionnaire between screens as a Serializable under the key questionnaire;
 * toBundle and fromBundle must agree on that key.
 */
package questionnaire

import android.os.Bundle
import androidx.navigation.NavArgs
import com.zalnerix.common.entities.api.questionnaire.Questionnaire

data class QuestionnaireFragmentArgs(val questionnaire: Questionnaire) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putSerializable("questionnaire", questionnaire) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): QuestionnaireFragmentArgs =
            QuestionnaireFragmentArgs(bundle.getSerializable("questionnaire") as Questionnaire)
    }
}
