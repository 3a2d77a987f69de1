// Stands in for the member's phone: Robolectric runs the app from its launcher and console commands drive it.
package stubs

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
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
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

/**
 * Launches LoginActivity and reads commands, one a line, from the file named by the property
 * stubs.commands or from standard input: `screen`, `tap <id or text>`, `type <id> <text>`, `back`.
 * After each command it lets the app settle and prints the top window (and saves it as a PNG).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConsoleSession {

    private val stack = ArrayList<ActivityController<out Activity>>()
    private var shots = 0

    @Test
    fun session() {
        stack += Robolectric.buildActivity(LoginActivity::class.java).setup()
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
                    else -> println("unknown command; use screen, tap <id|text>, type <id> <text>, back")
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
            val name = intent.component?.className ?: run { println("(started outside the app: $intent)"); null }
            val cls = name?.let { runCatching { Class.forName(it).asSubclass(Activity::class.java) }.getOrNull() }
                ?: continue
            stack.lastOrNull()?.takeUnless { it.get().isFinishing }?.pause()?.stop()
            stack += Robolectric.buildActivity(cls, intent).setup()
        }
        stack.filter { it !== stack.last() && it.get().isFinishing }.forEach { stack.remove(it.destroy()) }
        while (stack.isNotEmpty() && top().isFinishing) {
            stack.removeAt(stack.size - 1).pause().stop().destroy()
            stack.lastOrNull()?.restart()?.start()?.resume()
        }
    }

    /** The top activity's window and the windows above it (dialogs, popups), bottom first. */
    private fun roots(): List<View> {
        val all = WindowManagerGlobal.getInstance().windowViews.filter { it.visibility == View.VISIBLE }
        return all.drop(all.indexOf(top().window.decorView).coerceAtLeast(0))
    }

    private fun idName(v: View) =
        if (v.id == View.NO_ID) "-" else runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("-")

    private fun visible(v: View): List<View> = if (v.visibility != View.VISIBLE) emptyList()
        else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { visible(g.getChildAt(it)) } } ?: emptyList())

    /** The visible views, the topmost window's first. */
    private fun views() = roots().reversed().flatMap { visible(it) }

    private fun tap(what: String) {
        val views = views()
        views.firstOrNull { idName(it) == what }?.let { press(it); return }
        for (tabs in views.filterIsInstance<TabLayout>()) {
            (0 until tabs.tabCount).mapNotNull { tabs.getTabAt(it) }.firstOrNull { it.text?.toString() == what }
                ?.let { it.select(); return }
        }
        val v = views.firstOrNull { (it as? TextView)?.text?.toString() == what } ?: return println("no view \"$what\"")
        // A row of a list (a dropdown's choices) is tapped through its list, as a finger's tap reaches it.
        (v.parent as? AdapterView<*>)?.let { list ->
            val at = list.getPositionForView(v)
            list.performItemClick(v, at, list.getItemIdAtPosition(at))
            return
        }
        press(generateSequence(v) { it.parent as? View }.firstOrNull { it.isClickable } ?: v)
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
            if (!t.text.isNullOrEmpty()) "\"${t.text}\"" else t.hint?.let { "hint \"$it\"" }
        } ?: ""
        val state = if (v.isSelected) " (selected)" else if (!v.isEnabled) " (disabled)" else ""
        println("  ".repeat(depth) + "${idName(v)} ${v.javaClass.simpleName.ifEmpty { v.javaClass.name }} $text".trimEnd() + state)
        (v as? ViewGroup)?.let { g -> for (i in 0 until g.childCount) dump(g.getChildAt(i), depth + 1) }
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
