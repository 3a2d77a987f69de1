package register

import app.account.selector.CenterSelectedListener
import com.zalnerix.common.entities.api.register.centers.CentersToRegisterItem

/** Hands the center picked in the sign-up center dialog to the form. */
class RegisterCenterListener(private val fragment: RegisterFormFragment) : CenterSelectedListener {
    override fun onCenterSelected(center: CentersToRegisterItem?) = fragment.selectCenter(center)
}
