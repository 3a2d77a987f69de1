package components

import android.view.View
import com.zalnerix.common.entities.uimodel.diary.DiaryComponentEnum

/** One card of the home diary: bound to its view once, then loaded. */
interface DiaryComponent {
    fun bindView(view: View)
    fun loadData()
    fun getComponentType(): DiaryComponentEnum
}
