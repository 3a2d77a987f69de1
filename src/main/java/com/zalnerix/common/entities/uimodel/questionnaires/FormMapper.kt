package com.zalnerix.common.entities.uimodel.questionnaires

/**
 * A questionnaire as the form screens show it: pages of questions, each with its options and the
 * member's answers (result), and the server's questionnaire turned into it.
 */
object FormMapper {
    data class CompleteForm(val idQuestionnaire: Int, val pages: ArrayList<FormPage>, val isCompleted: Boolean)

    data class FormPage(val title: String?, val questions: ArrayList<FormQuestion>)

    data class FormQuestion(
        val idQuestion: Int,
        val title: String,
        val typeEnum: Int,
        val options: List<FormOptions>,
        var result: List<FormResult>? = null
    )

    data class FormOptions(val idOption: Int, val text: String)

    /** An answer: the option picked and, for text answers, what was written. */
    data class FormResult(val idOption: Int, val comment: FormComment? = null)

    data class FormComment(val text: String?)

    enum class FormTypeEnum(val type: Int) {
        TEXT_COMPONENT(1),
        CHECK_COMPONENT(2),
        CHECK_TEXT_COMPONENT(3),
        RADIO_COMPONENT(4)
    }

    /** The form of a questionnaire; read-only ones keep the member's answers. */
    fun toCompleteForm(id: Int, pages: List<FormPage>, isCompleted: Boolean) =
        CompleteForm(id, ArrayList(pages), isCompleted)
}
