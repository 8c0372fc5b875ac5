package com.dorsarix.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import com.dorsarix.app.testing.FakeAndroidKeyStore
import com.dorsarix.app.testing.PortalTry
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.OutputStream
import java.io.PrintStream
import java.time.Duration
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ru.obvonex.barcodeservice.api.BarcodeReceiver

/**
 * The start harness: the real DorsarixApplication and MainActivity under Robolectric, driven from
 * standard input, one command a line (README: "Start"). Skipped unless -Dharness=true; with
 * -Dportal=URL -Dtoken=TOKEN it begins behind the licence check, showing HOME or -Dscreen.
 */
@RunWith(RobolectricTestRunner::class)
class StartHarness {
    @Test
    fun drive() {
        assumeTrue(System.getProperty("harness") == "true")
        // The terminal gets the screens alone; the sandbox's own prints (each broadcast) are dropped.
        val out = PrintStream(FileOutputStream(FileDescriptor.out), true, "UTF-8")
        val (systemOut, systemErr) = System.out to System.err
        System.setOut(PrintStream(OutputStream.nullOutputStream()))
        System.setErr(PrintStream(OutputStream.nullOutputStream()))
        try {
            // -Dportal=URL -Dtoken=TOKEN [-Dscreen=NAME]: a try behind the licence check, with what the last
            // bootstrap left, started as the launcher does: the splash's own path opens HOME, then NAME.
            val driver = System.getProperty("portal")?.let { portal ->
                PortalTry.restore(portal, System.getProperty("token").orEmpty())
                StartDriver.start().apply {
                    repeat(60) { if (activity.session.currentScreen != Screen.HOME) settle(500L) }
                    System.getProperty("screen")?.let { activity.navigate(Screen.valueOf(it), addToBackStack = false) }
                    settle(500L)
                }
            } ?: StartDriver.start { out.println(it.describe()) }
            out.println(driver.describe())
            System.`in`.bufferedReader().forEachLine { line ->
                if (line.isNotBlank()) {
                    out.println(runCatching { driver.run(line) }.fold({ driver.describe() }, { "error: $it" }))
                }
            }
        } finally {
            System.setOut(systemOut)
            System.setErr(systemErr)
        }
    }
}

/** Runs the commands: tap ID|TEXT, type ID|- TEXT, scan CODE, key Enter|Esc|Back|0-9, wait [MS]. */
class StartDriver(activity: MainActivity, val controller: ActivityController<MainActivity>? = null) {
    /** The activity driven: a recreated MainActivity (a language change) takes the finished one's place. */
    var activity: MainActivity = activity
        private set
    private var toastsSeen = 0

    init {
        activity.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(created: Activity, state: Bundle?) {
                if (created is MainActivity) this@StartDriver.activity = created
            }
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    fun run(line: String) {
        val command = line.trim().substringBefore(' ')
        val argument = line.trim().substringAfter(' ', "")
        when (command) {
            "tap" -> tap(argument)
            // "type - TEXT" fills the showing dialog's one text field, which has no id.
            "type" -> (if (argument.startsWith("- ")) dialogField() else view(argument.substringBefore(' ')) as EditText)
                .setText(argument.substringAfter(' ', ""))
            // As the scanner service delivers a decoded code: its broadcast, which AtolScannerManager receives.
            "scan" -> activity.sendBroadcast(
                Intent(BarcodeReceiver.BARCODE_DECODING_BROADCAST).putExtra(BarcodeReceiver.BARCODE_DECODING_DATA, argument),
            )
            "key" -> press(
                when (argument) {
                    "Enter" -> KeyEvent.KEYCODE_ENTER
                    "Esc" -> KeyEvent.KEYCODE_ESCAPE
                    "Back" -> KeyEvent.KEYCODE_BACK
                    else -> KeyEvent.KEYCODE_0 + argument.single().digitToInt()
                },
            )
            "wait" -> settle(argument.toLongOrNull() ?: 1_000L)
            else -> error("unknown command: $command")
        }
        settle(300L)
    }

    /** Lets the main looper and the app's background work run for about [millis] of real time. */
    fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end)
    }

    fun describe(): String = buildString {
        append("screen: ").append(activity.session.currentScreen)
        if (activity.isFinishing) append(" (finished)")
        ShadowToast.shownToastCount().let { count ->
            if (count > toastsSeen) append("\ntoast: ").append(ShadowToast.getTextOfLatestToast())
            toastsSeen = count
        }
        dialog()?.let { texts(it.window!!.decorView, this) }
        texts(activity.window.decorView, this)
    }

    private fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun texts(view: View, into: StringBuilder) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) {
            val id = if (view.id == View.NO_ID) "-" else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("-")
            into.append("\n  ").append(id).append(": ").append(view.text.toString().replace('\n', ' '))
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), into)
    }

    private fun roots() = listOfNotNull(dialog()?.window?.decorView, activity.window.decorView)

    /** A view of the showing dialog, else of the activity: app ids first, then the framework's (button1). */
    private fun view(idName: String): View = requireNotNull(viewById(idName)) { "no visible view $idName" }

    private fun viewById(idName: String): View? {
        val ids = listOf(activity.packageName, "android").map { activity.resources.getIdentifier(idName, "id", it) }.filter { it != 0 }
        return roots().firstNotNullOfOrNull { root -> ids.firstNotNullOfOrNull { id -> root.findViewById<View>(id)?.takeIf { it.isShown } } }
    }

    /**
     * Taps the view with id [target], else, as a finger would, the nearest clickable view around the visible
     * text [target] (the whole text first, then a part); in a ListView whose rows aren't clickable, the item.
     */
    private fun tap(target: String) {
        viewById(target)?.let { it.performClick(); return }
        val shown = listOf<(String) -> Boolean>({ it == target }, { target in it }).firstNotNullOfOrNull { matches ->
            roots().firstNotNullOfOrNull { find(it) { view -> view is TextView && matches(view.text.toString().replace('\n', ' ')) } }
        } ?: error("no visible view $target")
        var view = shown
        while (!view.isClickable) {
            val parent = view.parent as? View ?: break
            if (parent is AdapterView<*>) {
                val position = parent.getPositionForView(view)
                parent.performItemClick(view, position, parent.getItemIdAtPosition(position))
                return
            }
            view = parent
        }
        view.performClick()
    }

    private fun dialogField(): EditText =
        requireNotNull(dialog()?.window?.decorView?.let { find(it) { view -> view is EditText } } as EditText?) { "no dialog text field" }

    /** The first visible view under [root] that [matches]. */
    private fun find(root: View, matches: (View) -> Boolean): View? = when {
        !root.isShown -> null
        matches(root) -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), matches) }
        else -> null
    }

    /** Keys go where a device sends them: to a showing dialog, else to the activity. */
    private fun press(keyCode: Int) {
        val target: (KeyEvent) -> Boolean = dialog()?.let { it::dispatchKeyEvent } ?: activity::dispatchKeyEvent
        target(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        target(KeyEvent(KeyEvent.ACTION_UP, keyCode))
    }

    companion object {
        /** Starts MainActivity as a launcher does; [created] sees it after onCreate, before it resumes. */
        fun start(created: (StartDriver) -> Unit = {}): StartDriver {
            FakeAndroidKeyStore.install()
            val controller = Robolectric.buildActivity(MainActivity::class.java).create()
            val driver = StartDriver(controller.get(), controller).also(created)
            controller.start().postCreate(null).resume().visible()
            return driver
        }

        /**
         * A try behind the licence check (PortalTry.activate stored the session): MainActivity
         * brought back as from a saved state, which skips the startup screens, showing [screen].
         */
        fun resume(screen: Screen = Screen.HOME): StartDriver {
            FakeAndroidKeyStore.install()
            val controller = Robolectric.buildActivity(MainActivity::class.java).create(Bundle())
            controller.start().postCreate(null).resume().visible()
            return StartDriver(controller.get(), controller).apply {
                activity.navigate(screen, addToBackStack = false)
                settle(500L)
            }
        }
    }
}
