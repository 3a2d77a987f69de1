// Stand-in plumbing for the Twilio Conversations SDK (not served): calls the project's stub server chat routes off the main thread.
package com.twilio.conversations

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

/** The chat server at base (the app's url_base_chat), reached with the member's token. */
internal class ChatServer(private val base: String, val token: String) {

    /** Runs method on path and hands the reply (or the error) to done on the main thread. */
    fun call(method: String, path: String, body: String?, done: (JsonElement?, ErrorInfo?) -> Unit) {
        io.execute {
            val result = try {
                val sep = if (path.contains('?')) '&' else '?'
                val c = URL(base + path + sep + "token=" + URLEncoder.encode(token, "UTF-8")).openConnection() as HttpURLConnection
                c.requestMethod = method
                if (body != null) {
                    c.doOutput = true
                    c.setRequestProperty("Content-Type", "application/json")
                    c.outputStream.use { it.write(body.toByteArray()) }
                }
                val ok = c.responseCode in 200..299
                val text = (if (ok) c.inputStream else c.errorStream)?.bufferedReader()?.use { it.readText() } ?: ""
                if (ok) Pair(JsonParser.parseString(text), null) else Pair(null, ErrorInfo(c.responseCode, text))
            } catch (e: Exception) {
                Pair(null, ErrorInfo(0, e.toString()))
            }
            main.post { done(result.first, result.second) }
        }
    }

    companion object {
        private val io = Executors.newCachedThreadPool { r -> Thread(r, "chat-io").apply { isDaemon = true } }
        val main = Handler(Looper.getMainLooper())
    }
}
