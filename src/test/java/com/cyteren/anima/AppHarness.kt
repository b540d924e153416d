package com.cyteren.anima

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import java.io.IOException
import java.net.ServerSocket
import java.net.Socket
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the tests and the launcher share: the stubs/ API server, the app's preferences and the screen's text. */
object AppHarness {
    val app: AnimaApp get() = RuntimeEnvironment.getApplication() as AnimaApp

    private val prefs get() = app.getSharedPreferences("anima", Context.MODE_PRIVATE)

    /** Starts stubs/api_server.py on a free loopback port and points the app's api_base setting at it. */
    fun startApi(): Process {
        val port = ServerSocket(0).use { it.localPort }
        val process = ProcessBuilder("python3", "stubs/api_server.py", "$port").inheritIO().start()
        repeat(100) {
            try {
                Socket("127.0.0.1", port).close()
                prefs.edit().putString("api_base", "http://127.0.0.1:$port").commit()
                return process
            } catch (e: IOException) {
                Thread.sleep(50)
            }
        }
        process.destroy()
        error("the API stand-in did not start")
    }

    /** Stores a token as an earlier sign-in would have. */
    fun storeToken(token: String?) = prefs.edit().putString("token", token).commit()

    /** Runs the main looper until [condition] holds or about 10 s pass. */
    fun waitFor(condition: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30))
            if (condition()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** The text the Compose UI shows, in tree order. */
    fun screenText(activity: Activity): List<String> {
        val views = generateSequence(listOf<View>(activity.window.decorView)) { level ->
            level.filterIsInstance<ViewGroup>().flatMap { group -> (0 until group.childCount).map(group::getChildAt) }
                .ifEmpty { null }
        }
        val root = views.flatten().filterIsInstance<RootForTest>().first()
        return root.semanticsOwner.getAllSemanticsNodes(true)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
    }
}
