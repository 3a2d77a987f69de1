/*
 * Shows the training layout; any further behaviour comes from BaseActivity and the layout itself.
 */
package com.zalnerix.training.trainingsession.activity

import android.os.Bundle
import base.BaseActivity
import com.proyecto.cmasclub.tgcustom.R

class TrainingActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training)
    }
}
