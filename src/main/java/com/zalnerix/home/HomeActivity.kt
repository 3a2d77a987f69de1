package com.zalnerix.home

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.proyecto.cmasclub.tgcustom.R
import kotlinx.android.synthetic.main.activity_home.*

/** The main screen after a login. */
class HomeActivity : AppCompatActivity() {

    lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        navController =
            (supportFragmentManager.findFragmentById(R.id.nav_host_home) as NavHostFragment).navController
        // Each tab is a destination of the main graph; switching keeps only the diary below it.
        bottom_nav_home.setOnNavigationItemSelectedListener { item ->
            openTab(item.itemId, null)
            true
        }
        navController.addOnDestinationChangedListener { _, destination, _ ->
            bottom_nav_home.menu.findItem(destination.id)?.isChecked = true
        }
    }

    fun openTab(tabId: Int, args: Bundle?) {
        if (navController.currentDestination?.id == tabId && args == null) return
        val options = NavOptions.Builder().setPopUpTo(R.id.main_diary, tabId == R.id.main_diary).build()
        navController.navigate(tabId, args, options)
    }
}
