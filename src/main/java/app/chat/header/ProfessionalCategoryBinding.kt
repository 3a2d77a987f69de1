package app.chat.header

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zalnerix.common.component.SearchComponent
import com.zalnerix.common.ui.ToolbarComponent

/** The views of header_professional_for_new_chat. */
class ProfessionalCategoryBinding(
    val root: ConstraintLayout,
    val search: SearchComponent,
    val separator: View,
    val toolbar: ToolbarComponent,
    val tvProfessionalCategoryForNewChatTitle: TextView,
    val tvProfessionalFilterWithoutResults: TextView
)
