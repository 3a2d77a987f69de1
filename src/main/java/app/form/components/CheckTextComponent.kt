package app.form.components

import android.view.View
import com.zalnerix.common.entities.uimodel.questionnaires.FormMapper

/** A question with options to tick, each with a text to write once ticked; views follow the options' order. */
class CheckTextComponent(val question: FormMapper.FormQuestion, val editable: Boolean, val level: Int) {
    var responses: List<FormMapper.FormResult>? = null
    val views = ArrayList<View>()
}
