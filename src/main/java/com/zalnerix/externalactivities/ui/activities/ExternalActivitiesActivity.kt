package com.zalnerix.externalactivities.ui.activities

import android.os.Bundle
import base.BaseActivity
import com.zalnerix.externalactivities.ui.fragment.ExternalActivityFragment

/**
 * Hosts a booked external activity or service (nav_to_external_activity, the details in the
 * extras); ExternalActivityFragment's close and cancellation finish it.
 */
class ExternalActivitiesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, ExternalActivityFragment().apply { arguments = intent.extras }).commit()
    }
}
