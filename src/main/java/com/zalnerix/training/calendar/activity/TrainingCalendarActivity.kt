package com.zalnerix.training.calendar.activity

import android.os.Bundle
import base.BaseActivity
import com.proyecto.cmasclub.tgcustom.R

/** Hosts training_calendar_graph: what to log, the classes or sports to log, a new entry's details. */
class TrainingCalendarActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training_calendar)
    }
}
