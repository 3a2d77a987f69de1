package base

import androidx.appcompat.app.AppCompatActivity

/**
 * Common parent of the app's activities; each one only sets its own layout and navigation on top.
 */
open class BaseActivity : AppCompatActivity()
