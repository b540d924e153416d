/*
 * Drives the real MainActivity under Robolectric against the stubs/ API server, which is started
 * before each test and destroyed after it. The tests check how the launch intent, a stored token
 * and the first draw change the container's state and the screen. Loads run asynchronously, so
 * waitFor keeps the main looper running until the expected state arrives. The expected titles,
 * announcement and nickname are what the stub replies with.
 */
package com.cyteren.anima

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import coil3.SingletonImageLoader
import com.cyteren.anima.AppHarness.app
import com.cyteren.anima.AppHarness.screenText
import com.cyteren.anima.AppHarness.storeToken
import com.cyteren.anima.AppHarness.waitFor
import kotlinx.coroutines.Job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import scopes.appScope

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var api: Process

    @Before
    fun startApi() {
        api = AppHarness.startApi()
    }

    @After
    fun stopApi() {
        api.destroy()
    }

    private fun launch(uri: String? = null) =
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, uri?.let(Uri::parse))).setup()

    @Test
    fun freshStartWithAnimaLinkShowsHomeList() {
        // startMode holds AnimaApp.INITIAL_VALUE until an activity starts, and a start with an
        // anima link sets it to 2.
        assertEquals(AnimaApp.INITIAL_VALUE, app.container.startMode)
        val activity = launch("anima://home").get()
        assertEquals(2, app.container.startMode)
        assertTrue(waitFor { app.container.home.value.size == 2 })
        // No token is stored, so no user row appears: the screen shows the announcement, then the
        // titles in the order the home reply gives them.
        assertTrue(waitFor { screenText(activity) == listOf("Welcome to Anima", "Spring Tale", "Night Train") })
        assertEquals(false, app.container.syncStarted.get())
    }

    @Test
    fun onlyAnimaLinksRefreshOnNewIntent() {
        val controller = launch()
        // The children of the activity's lifecycle Job count the coroutines it launched. The https
        // link adds none, while the upper-case ANIMA link adds one, so the scheme is matched
        // regardless of case.
        val jobs = controller.get().lifecycleScope.coroutineContext[Job]!!
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://home")))
        assertEquals(0, jobs.children.count())
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("ANIMA://home/x")))
        assertEquals(1, jobs.children.count())
        assertTrue(waitFor { app.container.config.value.serverAnnounce == "Welcome to Anima" && app.container.home.value.size == 2 })
    }

    @Test
    fun storedTokenRestoresOnceAndShowsUser() {
        // The token is committed before the launch, so this start finds a session to restore.
        storeToken("demo-token")
        val activity = launch().get()
        assertTrue(waitFor { "Mika" in screenText(activity) })
        val user = app.container.user.value!!
        assertTrue(user.extra!!.isVip)
        val fresh = app.container.session.token.value
        // The restore reply carries a new access token, which replaces the stored one.
        assertNotEquals("demo-token", fresh)
        launch()
        // The second launch starts no job on appScope and leaves the token unchanged, so the
        // restore runs only once for the process.
        assertEquals(0, appScope.coroutineContext[Job]!!.children.count())
        assertEquals(fresh, app.container.session.token.value)
    }

    @Test
    fun refusedTokenClearsSession() {
        storeToken("stale")
        launch()
        // The stub answers "stale" with 401, so call returns null and restoreSession stores null,
        // which empties both the flow and the preference.
        assertTrue(waitFor { app.container.session.token.value == null })
        assertNull(app.getSharedPreferences("anima", 0).getString("token", null))
        assertNull(app.container.user.value)
    }

    @Test
    fun firstDrawSetsInitialized() {
        assertEquals(false, app.initialized)
        val activity = launch().get()
        // Robolectric has no valid surface, so the frame's draw pass is dispatched here.
        activity.window.decorView.viewTreeObserver.dispatchOnDraw()
        assertTrue(app.initialized)
    }

    @Test
    fun imageLoaderHasBothCaches() {
        // The singleton loader's two caches are built from ImageCacheInitializer, with kind 11 for
        // memory and 12 for disk.
        val loader = SingletonImageLoader.get(app)
        assertNotNull(loader.memoryCache)
        assertNotNull(loader.diskCache)
    }
}
