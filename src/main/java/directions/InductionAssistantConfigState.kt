package directions

import android.os.Bundle
import androidx.navigation.NavDirections
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.braveVan.BraveVanConfigData

/** Opens the induction assistant (BraveVanActivity) from the diary's assistant card. */
class InductionAssistantConfigState(private val inductionConfigData: BraveVanConfigData) : NavDirections {
    override fun getActionId(): Int = R.id.action_main_diary_to_induction_assistant

    override fun getArguments(): Bundle = Bundle().apply { putSerializable("inductionConfigData", inductionConfigData) }
}
