package app.dialog

import android.view.View
import com.zalnerix.common.entities.api.AdsData

/**
 * Taps on CommercialAdFragment. The text button reports the ad's internal section and closes;
 * code 1 (close icon) reports the ad id and closes; code 2 (image) opens the ad's url, and the
 * return from the browser reports and closes (see onActivityResult).
 */
class CommercialButtonListener(
    private val fragment: CommercialAdFragment,
    private val ad: AdsData,
    private val code: Int
) : View.OnClickListener {

    constructor(ad: AdsData, fragment: CommercialAdFragment) : this(fragment, ad, 0)

    override fun onClick(v: View?) {
        when (code) {
            2 -> fragment.openInBrowser(ad.url)
            1 -> {
                fragment.listener?.onAdAction(ad.id)
                fragment.dismiss()
            }
            else -> {
                fragment.listener?.onAdAction(ad.internalSection)
                fragment.dismiss()
            }
        }
    }
}
