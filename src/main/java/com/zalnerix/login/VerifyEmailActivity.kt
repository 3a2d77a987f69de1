package com.zalnerix.login

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.proyecto.cmasclub.tgcustom.R

/**
 * Hosts the e-mail verification (action_to_sign_up_verify_email) in the login graph, so that it
 * outlives the login that a created account closes (DispatchObserver kind 7); its next steps
 * follow the graph's actions.
 */
class VerifyEmailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_email)
        val navController = (supportFragmentManager.findFragmentById(R.id.nav_host_verify_email) as NavHostFragment).navController
        navController.graph = navController.navInflater.inflate(R.xml.login_graph).apply { startDestination = R.id.verifyEmailFragment }
    }
}
