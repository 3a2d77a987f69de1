package qd

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import app.healthtest.adapters.StringListener

/** Opens a tracing document, by its address, in the app that shows it. */
class TracingClickListener(private val fragment: Fragment) : StringListener {
    override fun onStringSelected(value: String) =
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(value)))
}
