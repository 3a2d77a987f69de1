package com.proyecto.cmasclub.tgcustom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.repository.LoginRepository
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.zalnerix.home.HomeActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** Area G's tests: the stored session of member 1001, screens in a host activity, waiting on the stub server. */
object ProfileTestSupport {

    fun logIn(memberId: Int = 1001) {
        RuntimeEnvironment.getApplication().getSharedPreferences(LoginRepository.PREFERENCES, Context.MODE_PRIVATE)
            .edit().putInt(LoginRepository.KEY_MEMBER_ID, memberId).putString(LoginRepository.KEY_USER_ID, "u-$memberId")
            .putLong(LoginRepository.KEY_CENTER_ID, 1L).commit()
    }

    /** HomeActivity of [memberId] opened on the bottom tab [item]; gives it and the tab's host fragment. */
    fun openTab(item: Int, memberId: Int = 1001): Pair<HomeActivity, Fragment> {
        homeSession()
        logIn(memberId)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        return home to openTab(home, item)
    }

    /** The bottom tab [item] of [home], tapped; gives the tab's host fragment. */
    fun openTab(home: HomeActivity, item: Int): Fragment {
        home.findViewById<BottomNavigationView>(R.id.bottom_nav_home).selectedItemId = item
        ShadowLooper.idleMainLooper()
        return home.supportFragmentManager.findFragmentById(R.id.nav_host_home)!!.childFragmentManager.primaryNavigationFragment!!
    }

    fun <F : Fragment> host(fragment: F): F {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        return fragment
    }

    /** A picture of a QR code holding [text], as the camera would see it. */
    fun qrPicture(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120)
        val bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)
        for (x in 0 until 120) for (y in 0 until 120) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        return bitmap
    }

    /** Runs the main looper until [done] holds (the stub server answers on another thread). */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    /**
     * Runs the main looper 50 ms at a time until [done] holds, for up to 10 s, so that delayed posts
     * (the shop's highlights 500 ms, sort 300 ms) and layout run while waiting.
     */
    fun waitForScreen(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }
}
