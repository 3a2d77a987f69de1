package com.zalnerix.common.entities.api.questionnaire

import com.zalnerix.common.entities.uimodel.questionnaires.FormMapper

/** A questionnaire's pages with their questions and, once answered, the member's answers. */
data class QuestionnaireDetail(val idQuestionnaire: Int = 0, val pages: List<FormMapper.FormPage> = listOf())

/** The answers sent: one entry per answered question. */
data class QuestionnaireAnswers(val answers: List<QuestionAnswer>)

data class QuestionAnswer(val idQuestion: Int, val result: List<FormMapper.FormResult>)
