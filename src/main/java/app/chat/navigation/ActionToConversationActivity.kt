package app.chat.navigation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.chat.ConversationActive
import java.io.Serializable

/**
 * Navigation action that carries the active conversation and an optional staff category into the
 * conversation screen.
 */
data class ActionToConversationActivity(
    val conversation: ConversationActive,
    val staffcategory: String?
) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_conversation_activity

    override fun getArguments(): Bundle {
            return Bundle().apply {
                // Parcelable is checked first, so a type implementing both interfaces is stored as
                // Parcelable. The exception is thrown when getArguments is called, not when the action
                // is built.
                if (Parcelable::class.java.isAssignableFrom(ConversationActive::class.java)) {
                    putParcelable("conversation", conversation)
                } else if (Serializable::class.java.isAssignableFrom(ConversationActive::class.java)) {
                    putSerializable("conversation", conversation as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        ConversationActive::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                // A null staffcategory is still stored under its key, as a null string.
                putString("staffcategory", staffcategory)
            }
        }
}
