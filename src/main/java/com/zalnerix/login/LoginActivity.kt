package com.zalnerix.login

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.proyecto.cmasclub.tgcustom.R

/** The launcher: hosts the login graph, which starts at SignUpLoginFragment. */
class LoginActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
    }
}
