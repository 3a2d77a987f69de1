package app.chat.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.google.android.material.imageview.ShapeableImageView

/** The views of item_choose_professionals_for_new_chat. */
class ProfessionalToConversationBinding(
    val root: ConstraintLayout,
    val guideline: Guideline,
    val ivProfessionalToConversationAvatar: ShapeableImageView,
    val ivProfessionalToConversationIcon: ImageView,
    val separator: View,
    val tvProfessionalToConversationCategory: TextView,
    val tvProfessionalToConversationName: TextView
)
