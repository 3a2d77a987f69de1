// Stands in for the member's phone: Robolectric runs the app from its launcher and console commands drive it.
package stubs

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.DatePicker
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import android.widget.TimePicker
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.slider.Slider
import com.google.android.material.tabs.TabLayout
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.zalnerix.login.LoginActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import qrcamera.CameraFrameSource
import scale.ScaleReading
import scale.SmartScale
import signin.GoogleSignInService
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

/**
 * Launches LoginActivity and reads commands, one a line, from the file named by the property
 * stubs.commands or from standard input: `screen`, `tap <id or text>`, `type <id> <text>`, `back`,
 * `push <text>` (the push server sends it), `tap-notification`,
 * `hold`, `scroll`, `pull`, `slide`, `pick`, `allow`, `deny`, `photo`, `scale` and `qr` (see README).
 * After each command it lets the app settle and prints the top window (and saves it as a PNG).
 * The screen is a phone's, 411 x 891 dp.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConsoleSession {

    private val stack = ArrayList<ActivityController<out Activity>>()
    private var shots = 0
    private var toasts = 0
    /** Started for a result: the in-app activity's caller and intent, and the requests outside the app not yet answered. */
    private val callers = HashMap<Activity, Pair<Activity, Intent>>()
    private val asked = ArrayList<Pair<Activity, Intent>>()
    /** Permissions the member denied with "don't ask again". */
    private val refused = HashSet<String>()

    @Test
    fun session() {
        stack += Robolectric.buildActivity(LoginActivity::class.java).setup()
        PlayServicesPush.start()
        PlayServicesPush.issueToken()
        settle()
        val input = System.getProperty("stubs.commands")?.let { File(it).bufferedReader() }
            ?: System.`in`.bufferedReader()
        for (line in input.lineSequence().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            println("> $line")
            val words = line.split(" ", limit = 2)
            val rest = words.getOrElse(1) { "" }
            try {
                when (words[0]) {
                    "screen" -> {}
                    "tap" -> tap(rest)
                    "type" -> rest.split(" ", limit = 2).let { type(it[0], it.getOrElse(1) { "" }) }
                    "back" -> back()
                    "push" -> push(rest)
                    "tap-notification" -> tapNotification()
                    "hold" -> target(rest) { it.isLongClickable }?.let { if (it.isEnabled) it.performLongClick() else disabled(it) } ?: println("no view \"$rest\"")
                    "scroll" -> scroll(rest)
                    "pull" -> pull(rest)
                    "slide" -> rest.split(" ").let { slide(it[0], it[1].toFloat()) }
                    "pick" -> pick(Regex("\\d+").findAll(rest).map { it.value.toInt() }.toList())
                    "allow", "deny" -> asked.lastOrNull { it.second.action == PackageManager.ACTION_REQUEST_PERMISSIONS }
                        ?.let { answer(it, words[0] == "allow", rest == "forever") } ?: println("no permission prompt open")
                    "photo" -> photo(File(rest))
                    "google" -> asked.lastOrNull { GoogleSignInService.isSignIn(it.second) }?.let { (caller, intent) ->
                        asked.remove(caller to intent)
                        shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, GoogleSignInService.allow(caller, intent, rest))
                    } ?: println("no Google sign-in asked")
                    "scale" -> rest.split(" ").map { it.toFloat() }.let { n ->
                        SmartScale.read(ScaleReading(n[0].toDouble(), n[1].toDouble(), n[2], n[3], n[4], n[5], n[6], n[7], n[8]))
                    }
                    "qr" -> CameraFrameSource.show(qrPicture(rest))
                    else -> println("unknown command; use screen, tap, type, back, hold, scroll, pull, slide, pick, allow, deny, photo, google, scale, qr, push, tap-notification")
                }
                settle()
            } catch (e: Throwable) {
                println("error: $e")
                e.printStackTrace()
            }
            if (stack.isEmpty()) return println("(the app is closed)")
            screen()
        }
    }

    private fun top() = stack.last().get()

    /** Idles the main looper while time passes and background work (HTTP) finishes; follows new activities. */
    private fun settle() {
        repeat(15) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            follow()
            Thread.sleep(40)
        }
    }

    private fun follow() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            val caller = top()
            val forResult = shadowOf(caller).nextStartedActivityForResult.requestCode >= 0
            if (GoogleSignInService.isSignIn(intent)) { asked += caller to intent; println("(Google sign-in asked: google <e-mail>)"); continue }
            val name = intent.component?.className ?: run {
                if (forResult) asked += caller to intent
                val names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)
                if (names != null && refused.containsAll(names.toList())) answer(caller to intent, false, true)
                else println("(started outside the app: $intent${names?.joinToString(prefix = ", asks ") ?: ""})")
                null
            }
            val cls = name?.let { runCatching { Class.forName(it).asSubclass(Activity::class.java) }.getOrNull() }
                ?: continue
            stack.lastOrNull()?.takeUnless { it.get().isFinishing }?.pause()?.stop()
            stack += Robolectric.buildActivity(cls, intent).setup().also { if (forResult) callers[it.get()] = caller to intent }
        }
        stack.filter { it !== stack.last() && it.get().isFinishing }.forEach { stack.remove(it.destroy()) }
        while (stack.isNotEmpty() && top().isFinishing) {
            val done = stack.removeAt(stack.size - 1).pause().stop().destroy().get()
            stack.lastOrNull()?.restart()?.start()
            callers.remove(done)?.let { (caller, intent) -> shadowOf(caller).receiveResult(intent, shadowOf(done).resultCode, shadowOf(done).resultIntent) }
            stack.lastOrNull()?.resume()
        }
    }

    /** The top activity's window and the windows above it (dialogs, popups), bottom first. */
    private fun roots(): List<View> {
        val all = WindowManagerGlobal.getInstance().windowViews.filter { it.visibility == View.VISIBLE }
        val decor = top().window.decorView
        // A dialog that the activity showed while it was being created came before its window.
        val own = all.filter { w -> generateSequence(w.context) { (it as? ContextWrapper)?.baseContext }.any { it === top() } }
        return listOf(decor) + all.filter { it !== decor && (all.indexOf(it) > all.indexOf(decor) || it in own) }
    }

    private fun idName(v: View) =
        if (v.id == View.NO_ID) "-" else runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("-")

    private fun visible(v: View): List<View> = if (v.visibility != View.VISIBLE) emptyList()
        else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { visible(g.getChildAt(it)) } } ?: emptyList())

    /** The visible views, the topmost window's first. */
    private fun views() = roots().reversed().flatMap { visible(it) }

    private fun tap(what: String) {
        val views = views()
        if (views.none { idName(it) == what }) for (tabs in views.filterIsInstance<TabLayout>()) {
            (0 until tabs.tabCount).mapNotNull { tabs.getTabAt(it) }.firstOrNull { it.text?.toString() == what }
                ?.let { it.select(); return }
        }
        val v = target(what) { it.isClickable || it.parent is AdapterView<*> } ?: return println("no view \"$what\"")
        // A row of a list (a dropdown's too) with nothing clickable in it is picked as a finger picks it: the list's item click.
        val list = (v.parent as? AdapterView<*>)?.takeIf { !v.isClickable }
        if (list != null) list.getPositionForView(v).let { list.performItemClick(v, it, list.getItemIdAtPosition(it)) }
        else if (v.isEnabled) press(v) else disabled(v)
    }

    /** A finger's tap: a dropdown field opens on the touch itself, any other view on its click. */
    private fun press(v: View) {
        if (v !is AutoCompleteTextView) {
            v.performClick()
            return
        }
        val t = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            MotionEvent.obtain(t, t, action, v.width / 2f, v.height / 2f, 0).also { v.dispatchTouchEvent(it) }.recycle()
    }

    /** A disabled view takes the touch and does nothing, as on a phone. */
    private fun disabled(v: View) = println("(${idName(v)} ${v.javaClass.simpleName} is disabled: nothing happens)")

    /**
     * The visible view with that id name, else the one that shows that text (`\n` for a line break), tag or content
     * description, or its nearest ancestor that takes the touch.
     */
    private fun target(what: String, takes: (View) -> Boolean): View? {
        val views = views()
        views.firstOrNull { idName(it) == what }?.let { return it }
        val text = what.replace("\\n", "\n")
        val v = views.firstOrNull { (it as? TextView)?.text?.toString() == text || it.tag == what || it.contentDescription?.toString() == text }
        return v?.let { generateSequence(it) { p -> p.parent as? View }.firstOrNull(takes) ?: it }
    }

    /** Scrolls the topmost list or scroll view down, a page at a time, until a view with that id or text shows. */
    private fun scroll(what: String) {
        repeat(100) {
            if (target(what) { true } != null) return
            views().firstOrNull { it.canScrollVertically(1) }?.let { it.scrollBy(0, it.height * 2 / 3) }
        }
        println("no view \"$what\" down to the end")
    }

    /** A finger's drag over v, in v's own pixels, from (x0, y0) to (x1, y1). */
    private fun drag(v: View, x0: Float, y0: Float, x1: Float, y1: Float) {
        val start = SystemClock.uptimeMillis()
        for (i in 0..10) {
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 10 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            val event = MotionEvent.obtain(start, start + 16L * i, action, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0)
            v.dispatchTouchEvent(event)
            event.recycle()
        }
    }

    /** Pulls the pull-to-refresh list (the one with that id, else the first) past its mark: it spins and tells its listener. */
    private fun pull(id: String) {
        val v = views().firstOrNull { it is SwipeRefreshLayout && (id.isEmpty() || idName(it) == id) } as SwipeRefreshLayout?
            ?: return println("no pull-to-refresh list \"$id\"")
        if (!v.isEnabled || v.isRefreshing) return disabled(v)
        v.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(v) as SwipeRefreshLayout.OnRefreshListener?)?.onRefresh()
    }

    /** Drags the slider's thumb from its value to the given one. */
    private fun slide(id: String, value: Float) {
        val s = views().firstOrNull { idName(it) == id } as? Slider ?: return println("no slider \"$id\"")
        fun x(v: Float) = s.trackSidePadding + (v - s.valueFrom) / (s.valueTo - s.valueFrom) * s.trackWidth
        drag(s, x(s.value), s.height / 2f, x(value), s.height / 2f)
    }

    /** Turns the open picker's wheels: a date's year, month and day, a time's hour and minute, or each number wheel in turn. */
    private fun pick(n: List<Int>) {
        val views = views()
        views.firstOrNull { it is DatePicker }?.let { return (it as DatePicker).updateDate(n[0], n[1] - 1, n[2]) }
        views.firstOrNull { it is TimePicker }?.let { (it as TimePicker).hour = n[0]; it.minute = n[1]; return }
        views.filterIsInstance<NumberPicker>().ifEmpty { return println("no picker open") }.zip(n).forEach { (p, v) -> p.value = v }
    }

    /** The member allows or denies the permission prompt; denied "forever", the system stops asking and explaining. */
    private fun answer(request: Pair<Activity, Intent>, allow: Boolean, forever: Boolean) {
        asked.remove(request)
        val app = RuntimeEnvironment.getApplication()
        val names = request.second.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        if (allow) shadowOf(app).grantPermissions(*names) else shadowOf(app).denyPermissions(*names)
        if (!allow && forever) refused += names
        names.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, !allow && !forever) }
        val results = IntArray(names.size) { if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        shadowOf(request.first).receiveResult(request.second, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results))
    }

    /** The camera (into the request's output) or the gallery (as the picked item) hands the picture in file back. */
    private fun photo(file: File) {
        val (caller, intent) = asked.lastOrNull { it.second.action != PackageManager.ACTION_REQUEST_PERMISSIONS }
            ?: return println("no camera or gallery open")
        asked.remove(caller to intent)
        val output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)
        output?.let { caller.contentResolver.openOutputStream(it)!!.use { out -> file.inputStream().use { it.copyTo(out) } } }
        shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, if (output == null) Intent().setData(Uri.fromFile(file.absoluteFile)) else null)
    }

    /** A picture of the QR code of text, as the camera would see it held up. */
    private fun qrPicture(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        val bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)
        for (x in 0 until 240) for (y in 0 until 240) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        return bitmap
    }

    private fun type(id: String, text: String) {
        val field = views().firstOrNull { it is EditText && idName(it) == id } as EditText?
        field?.setText(text) ?: println("no field \"$id\"")
    }

    /** Back goes to the topmost window: a dialog gets the back key, else the activity's onBackPressed. */
    private fun back() {
        val roots = roots()
        if (roots.size == 1) return top().onBackPressed()
        roots.last().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        roots.last().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    private fun screen() {
        val roots = roots()
        println("== ${top().javaClass.simpleName} (${stack.size} open)")
        roots.forEach { dump(it, 1) }
        if (ShadowToast.shownToastCount() > toasts) println("  toast \"${ShadowToast.getTextOfLatestToast()}\"")
        toasts = ShadowToast.shownToastCount()
        val base = roots.first()
        val bitmap = Bitmap.createBitmap(base.width.coerceAtLeast(1), base.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        roots.forEachIndexed { i, root ->
            if (i > 0) canvas.drawARGB(0x80, 0, 0, 0)
            val at = IntArray(2).also { root.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        val file = File("target/screen-${++shots}.png").absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("png: $file")
    }

    private fun dump(v: View, depth: Int) {
        if (v.visibility != View.VISIBLE) return
        val text = (v as? TextView)?.let { t ->
            if (!t.text.isNullOrEmpty()) "\"${t.text.toString().replace("\n", "\\n")}\"" else t.hint?.let { "hint \"$it\"" }
        } ?: ""
        val state = if (v.isSelected) " (selected)" else if (!v.isEnabled) " (disabled)" else ""
        println("  ".repeat(depth) + "${idName(v)} ${v.javaClass.simpleName.ifEmpty { v.javaClass.name }} $text".trimEnd() + state)
        (v as? ViewGroup)?.let { g -> for (i in 0 until g.childCount) dump(g.getChildAt(i), depth + 1) }
    }

    /** The push server sends [text]; Play services delivers it when it was sent to this phone's token. */
    private fun push(text: String) {
        val before = notifications().size
        PlayServicesPush.send(text) ?: return println("(not sent to this phone)")
        repeat(20) { if (notifications().size == before) settle() }
        notifications().forEach { println("(notification \"${it.notification.extras.getCharSequence("android.text")}\")") }
    }

    private fun notifications() =
        RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java).activeNotifications

    /** Taps the latest notification the app posted, which goes away when it cancels itself. */
    private fun tapNotification() {
        val posted = notifications().maxByOrNull { it.postTime } ?: return println("no notification")
        posted.notification.contentIntent.send()
        if (posted.notification.flags and Notification.FLAG_AUTO_CANCEL != 0)
            RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java).cancel(posted.tag, posted.id)
    }

    companion object {
        /** Starts the stub server on 8089 and runs the session; args[0] may name a command file. */
        @JvmStatic
        fun main(args: Array<String>) {
            args.firstOrNull()?.let { System.setProperty("stubs.commands", it) }
            val server = StubServer.start(StubServer.DEFAULT_PORT)
            val result = JUnitCore.runClasses(ConsoleSession::class.java)
            result.failures.forEach { println(it.trace) }
            server.stop()
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
