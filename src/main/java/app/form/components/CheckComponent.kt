package app.form.components

import android.widget.CheckBox
import com.zalnerix.common.entities.uimodel.questionnaires.FormMapper

/** A question with several options to tick; boxes follow the options' order. */
class CheckComponent(val question: FormMapper.FormQuestion, val editable: Boolean, val level: Int) {
    var responses: List<FormMapper.FormResult>? = null
    val boxes = ArrayList<CheckBox>()
}
