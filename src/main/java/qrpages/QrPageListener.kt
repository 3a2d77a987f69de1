package qrpages

import androidx.viewpager2.widget.ViewPager2
import com.zalnerix.qr.ui.QrActivity

/** The QR screen's pages: showing the reader page starts a read. */
class QrPageListener(private val activity: QrActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        (activity.tabItems[position].second as? QrPresenter)?.checkPermission()
    }
}
