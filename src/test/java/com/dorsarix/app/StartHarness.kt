package com.dorsarix.app

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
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
            // -Dportal=URL -Dtoken=TOKEN [-Dscreen=NAME]: a try behind the licence check, as PortalTry.activate leaves it.
            val driver = System.getProperty("portal")?.let { portal ->
                PortalTry.storeSession(portal, System.getProperty("token").orEmpty())
                StartDriver.resume(Screen.valueOf(System.getProperty("screen") ?: "HOME"))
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

/** Runs the commands: tap ID, type ID TEXT, scan CODE, key Enter|Back|0-9, wait [MS]. */
class StartDriver(val activity: MainActivity, val controller: ActivityController<MainActivity>? = null) {
    private var toastsSeen = 0

    fun run(line: String) {
        val command = line.trim().substringBefore(' ')
        val argument = line.trim().substringAfter(' ', "")
        when (command) {
            "tap" -> view(argument).performClick()
            "type" -> (view(argument.substringBefore(' ')) as EditText).setText(argument.substringAfter(' ', ""))
            // As the scanner service delivers a decoded code: its broadcast, which AtolScannerManager receives.
            "scan" -> activity.sendBroadcast(
                Intent(BarcodeReceiver.BARCODE_DECODING_BROADCAST).putExtra(BarcodeReceiver.BARCODE_DECODING_DATA, argument),
            )
            "key" -> press(
                when (argument) {
                    "Enter" -> KeyEvent.KEYCODE_ENTER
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

    /** A view of the showing dialog, else of the activity: app ids first, then the framework's (button1). */
    private fun view(idName: String): View {
        val ids = listOf(activity.packageName, "android").map { activity.resources.getIdentifier(idName, "id", it) }
        val roots = listOfNotNull(dialog()?.window?.decorView, activity.window.decorView)
        return requireNotNull(
            roots.firstNotNullOfOrNull { root -> ids.firstNotNullOfOrNull { id -> root.findViewById<View>(id)?.takeIf { it.isShown } } },
        ) { "no visible view $idName" }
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
            val controller = Robolectric.buildActivity(MainActivity::class.java).create(android.os.Bundle())
            controller.start().postCreate(null).resume().visible()
            return StartDriver(controller.get(), controller).apply {
                activity.navigate(screen, addToBackStack = false)
                settle(500L)
            }
        }
    }
}
