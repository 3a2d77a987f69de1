package com.zalnerix.common.entities.uimodel.commons

import app.dialog.ResultScreenFragment

/**
 * Everything ResultScreenFragment shows, and the callbacks of its buttons (see ResultButtonClick).
 * Java callers pass all 23 parameters in this order, so the order is fixed; extra1 and extra2
 * only hold those positions and nothing reads them.
 */
class ResultData(
    var title: String? = null,
    var subtitle: String? = null,
    var text1: String? = null,
    var text2: String? = null,
    var text3: String? = null,
    var textButton1: String? = null,
    var textButton2: String? = null,
    var textButton3: String? = null,
    var satisfaction1: Satisfaction? = null,
    var satisfaction2: Satisfaction? = null,
    var satisfaction3: Satisfaction? = null,
    var satisfactionListener: ResultScreenFragment.SatisfactionCallback? = null,
    var dismissListener: ResultScreenFragment.DismissCallback? = null,
    var listener3: ResultScreenFragment.ActionCallback? = null,
    var extra1: Any? = null,
    var cancelable: Boolean = true,
    var type: TypeResultScreen = TypeResultScreen.DOUBLE_TEXT,
    var level: LevelResultScreen = LevelResultScreen.SUCCESS,
    var closeAction: ResultScreenFragment.ActionCallback? = null,
    var listener1: ResultScreenFragment.ActionCallback? = null,
    var listener2: ResultScreenFragment.ActionCallback? = null,
    var indexListener: ResultScreenFragment.IndexCallback? = null,
    var extra2: Any? = null
)
