package com.zalnerix.home

import androidx.appcompat.app.AppCompatActivity

/** The main screen after a login. */
class HomeActivity : AppCompatActivity()
