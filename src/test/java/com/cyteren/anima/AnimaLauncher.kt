/*
 * The host's part of a start: runs the stubs/ API server, launches the real MainActivity under
 * Robolectric (with a stored token and an anima:// URI from -Danima.token / -Danima.uri) and
 * prints what the screen shows and the container's state. Not named *Test, so `mvn test` skips it.
 */
package com.cyteren.anima

import android.content.Intent
import android.net.Uri
import com.cyteren.anima.AppHarness.app
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnimaLauncher {
    @Test
    fun start() {
        val api = AppHarness.startApi()
        try {
            System.getProperty("anima.token")?.let(AppHarness::storeToken)
            val uri = System.getProperty("anima.uri")?.let(Uri::parse)
            val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, uri)).setup().get()
            activity.window.decorView.viewTreeObserver.dispatchOnDraw()
            val container = app.container
            AppHarness.waitFor {
                (container.session.token.value == null || container.user.value != null) &&
                    (uri == null || container.home.value.isNotEmpty())
            }
            println("== screen ==")
            AppHarness.screenText(activity).forEach(::println)
            println("== container ==")
            println("startMode=${container.startMode} initialized=${app.initialized}")
            println("token=${container.session.token.value} user=${container.user.value?.nickname}")
            println("announce=${container.config.value.serverAnnounce} home=${container.home.value.map { it.title }}")
        } finally {
            api.destroy()
        }
    }
}
