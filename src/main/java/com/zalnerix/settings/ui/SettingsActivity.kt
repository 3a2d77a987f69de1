/*
 * Sets the settings layout and logs a Firebase Analytics event with no parameters each time
 * onCreate runs, which includes recreation after a configuration change.
 */
package com.zalnerix.settings.ui

import android.os.Bundle
import base.BaseActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.proyecto.cmasclub.tgcustom.R

class SettingsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        FirebaseAnalytics.getInstance(this).logEvent(
            "Evnt_Btn_Menu_Inferior_ajustes",
            null)

    }


}
