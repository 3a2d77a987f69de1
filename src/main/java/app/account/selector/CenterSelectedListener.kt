/*
 * Callback for a chosen center, which may be null.
 */
package app.account.selector

import com.zalnerix.common.entities.api.register.centers.CentersToRegisterItem

interface CenterSelectedListener {
    fun onCenterSelected(center: CentersToRegisterItem?)
}
