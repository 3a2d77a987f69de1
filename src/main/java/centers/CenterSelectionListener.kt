package centers

import com.zalnerix.common.entities.api.CentersData

/** Receives the center picked in a center list. */
interface CenterSelectionListener {
    fun onCenterSelected(center: CentersData)
}
