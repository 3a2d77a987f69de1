// Stands in for Google Play services' push delivery on the phone: it issues the device's push token and hands the push
// server's messages to the app's messaging library, and binds the app's messaging service as the system would.
package stubs

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import com.google.firebase.messaging.FcmBroadcastProcessor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

object PlayServicesPush {
    /** The token issued to this install. */
    val token = "device-" + UUID.randomUUID()

    /** Binds a new instance of the app's messaging service for the library's binding (once each start of the app). */
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        val name = app.packageManager.resolveService(intent, 0)!!.serviceInfo.name
        val binder = Robolectric.buildService(Class.forName(name).asSubclass(Service::class.java), intent).create().get().onBind(intent)
        FcmBroadcastProcessor.reset()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app.packageName, name), binder)
    }

    /** Hands the new token to the app, as the messaging library does when Play services issues one. */
    fun issueToken() {
        FcmBroadcastProcessor(RuntimeEnvironment.getApplication())
            .process(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token))
    }

    /**
     * Asks the push server to send [text] and, when it went to [token], broadcasts it to the app's receiver as
     * Play services does (a data message: idPush, message). Answers the push's id, or null when not sent here.
     */
    fun send(text: String): Int? {
        val body = RequestBody.create(MediaType.parse("application/json"), JSONObject().put("message", text).toString())
        val request = Request.Builder().url("http://127.0.0.1:${StubServer.DEFAULT_PORT}/push/send").post(body).build()
        val sent = JSONObject(OkHttpClient().newCall(request).execute().use { it.body()!!.string() })
        if (!sent.getJSONArray("tokens").toString().contains(token)) return null
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
            .putExtra("from", "club").putExtra("idPush", sent.getInt("idPush").toString()).putExtra("message", text))
        return sent.getInt("idPush")
    }
}
