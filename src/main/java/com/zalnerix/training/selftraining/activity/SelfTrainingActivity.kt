/*
 * Activity whose only work is to set the self-training layout after the base class has run its
 * onCreate.
 */
package com.zalnerix.training.selftraining.activity

import android.os.Bundle
import base.BaseActivity
import com.proyecto.cmasclub.tgcustom.R

class SelfTrainingActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_self_training)
    }

}
