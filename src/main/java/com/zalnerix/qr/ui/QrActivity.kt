package com.zalnerix.qr.ui

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import base.BaseActivity
import app.ui.click.ClickHandler
import com.google.android.material.tabs.TabLayoutMediator
import com.proyecto.cmasclub.tgcustom.R
import kotlinx.android.synthetic.main.activity_qr.*
import app.observers.DispatchObserver
import org.koin.android.ext.android.get
import qrpages.QrFragment
import qrpages.QrPageListener
import qrpages.QrPresenter
import repository.UserRepository
import tabs.TabsPagerAdapter

class QrActivity : BaseActivity() {

    /**
     * This one instance is both the reader tab's page and the handler for the permission result
     * below, so both must keep using the same object: after recreation, the page restored with
     * the screen.
     */
    private val presenter by lazy(LazyThreadSafetyMode.NONE) {
        supportFragmentManager.fragments.filterIsInstance<QrPresenter>().firstOrNull() ?: QrPresenter()
    }
    /**
     * Order matters: index 0 is the own-QR page and index 1 is the reader page, which onCreate
     * hides by index.
     */
    val tabItems: ArrayList<Pair<String, Fragment>> by lazy {
        arrayListOf(
                Pair(getString(R.string.txt_my_qr), QrFragment()),
                Pair(getString(R.string.txt_read_qr), presenter))
    }

    private val userProvider: UserRepository by lazy(LazyThreadSafetyMode.NONE) {
        get<UserRepository>()
    }

    companion object {
        const val FIRST_RESULT = 0
    }

    /**
     * Initialize the Activity.
     *
     * @param savedInstanceState Contains the data it recently supplied in onSaveInstanceState(Bundle).
     * Otherwise it is null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr)

        findViewById<ImageView>(R.id.iv_close).setOnClickListener(ClickHandler(this))

        viewpager_qr.adapter = TabsPagerAdapter(supportFragmentManager, lifecycle, tabItems)
        // Swiping is off, so pages change only through the tabs.
        viewpager_qr.isUserInputEnabled = false
        viewpager_qr.registerOnPageChangeCallback(QrPageListener(this))
        TabLayoutMediator(tabs_qr, viewpager_qr, DispatchObserver(this)).attach()

        // Index 1 is the reader tab. INVISIBLE keeps its space in the tab row, so the own-QR tab
        // does not shift when the reader is hidden.
        tabs_qr.getTabAt(1)?.view?.visibility =
                if (!userProvider.getUserData().centerPermission.isActiveQRLifeFitness)
                    View.INVISIBLE else View.VISIBLE

    }

    /**
     * The platform dispatches this callback when a permission request is accepted or denied.
     *
     * @param requestCode The request code passed in ActivityCompat#requestPermissions(Activity)}
     * @param permissions The requested permissions.
     * @param grantResults The grant results for the corresponding permissions
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Only request code 101 is handled. Results for any other code are ignored.
        when (requestCode) {
            101 -> {
                // An empty result array, as from a cancelled request, counts as a denial. Only the
                // first result is checked.
                if (grantResults.isNotEmpty()
                        && grantResults[FIRST_RESULT] == PackageManager.PERMISSION_GRANTED) {
                    presenter.onPermissionGranted()
                } else {
                    // If the presenter has no activity, nothing is shown for a denial.
                    presenter.activity?.let { qrActivity ->
                        with(presenter.customSnackbar) {
                            // Text of the message
                            findViewById<TextView>(R.id.tv_message_snackbar_permission)?.text =
                                    presenter.getString(R.string.txt_qr_permission_message)

                            // Text of the button
                            findViewById<TextView>(R.id.tv_action_snackbar_permision)?.text = presenter.getString(R.string.txt_ok)

                            // Press button to close Snackbar
                            findViewById<TextView>(R.id.tv_action_snackbar_permision)?.setOnClickListener {
                                presenter.onPermissionDenied(qrActivity)
                            }

                            // Message animation
                            startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_bottom_up))
                            visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

}
