/*
 * Hosts the virtual classes screens by setting the activity_virtual_classes layout as its content
 * when created.
 */
package com.zalnerix.virtualclasses.ui.activity

import android.os.Bundle
import base.BaseActivity
import com.proyecto.cmasclub.tgcustom.R

class VirtualClassesActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_virtual_classes)
    }
}
