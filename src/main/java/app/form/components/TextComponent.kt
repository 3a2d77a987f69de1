package app.form.components

import com.zalnerix.common.entities.uimodel.questionnaires.FormMapper

/** A question answered by writing (its single option holds the hint). */
class TextComponent(val question: FormMapper.FormQuestion, val editable: Boolean)
