package com.zalnerix.health.ui.activities

import android.os.Bundle
import base.BaseActivity
import com.proyecto.cmasclub.tgcustom.R

/** Hosts the smart-scale weigh-in (nav_to_register_weight); WeighFragment's close finishes it. */
class WeighActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_weigh)
    }
}
