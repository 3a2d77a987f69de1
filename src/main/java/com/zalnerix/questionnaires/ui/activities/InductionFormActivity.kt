/*
 * Hosts the induction form screen by inflating its layout once the base activity has been created.
 */
package com.zalnerix.questionnaires.ui.activities

import android.os.Bundle
import base.BaseActivity
import com.proyecto.cmasclub.tgcustom.R

class InductionFormActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_induction_form)
    }
}
