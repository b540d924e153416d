/*
 * Exercises PipController through the real MainActivity. The activity copies picture-in-picture
 * changes into inPipMode, and enters picture-in-picture on user leave only while a player is held.
 * It releases the held player when it finishes, or 1500 ms after picture-in-picture closes while
 * it is stopped. PipController is a process-wide object, so each test's end releases any player
 * and resets the flag.
 */
package pip

import android.content.res.Configuration
import android.media.MediaPlayer
import android.os.Looper
import com.cyteren.anima.MainActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PipControllerTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()

    @After
    fun clear() {
        // Without this reset, a player held by one test would leak into the next.
        PipController.player?.release()
        PipController.inPipMode.value = false
    }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun enteringAndLeavingPipUpdatesFlag() {
        activity.onPictureInPictureModeChanged(true, Configuration())
        assertEquals(true, PipController.inPipMode.value)
        activity.onPictureInPictureModeChanged(false, Configuration())
        assertEquals(false, PipController.inPipMode.value)
    }

    @Test
    fun leavingPipWhileHiddenReleasesAfterDelay() {
        PipController.hold(activity, MediaPlayer())
        controller.pause().stop()
        activity.onPictureInPictureModeChanged(false, Configuration())
        // The release fires 1500 ms after picture-in-picture closes while the activity is stopped:
        // at 1499 ms the player is still held, and one more millisecond clears it.
        idle(1499)
        assertNotNull(PipController.player)
        idle(1)
        assertNull(PipController.player)
        assertEquals(false, PipController.isActive)
    }

    @Test
    fun leavingPipKeepsPlayerWhenStartedAgain() {
        PipController.hold(activity, MediaPlayer())
        controller.pause().stop()
        activity.onPictureInPictureModeChanged(false, Configuration())
        // Starting again before the 1500 ms run out cancels the pending release, so the player
        // survives past the delay.
        controller.start()
        idle(1600)
        assertNotNull(PipController.player)
    }

    @Test
    fun finishingReleasesPlayer() {
        PipController.hold(activity, MediaPlayer())
        // Finishing, then stopping, releases at once without any delay.
        activity.finish()
        controller.pause().stop()
        assertNull(PipController.player)
    }

    @Test
    fun userLeavingEntersPipOnlyWithPlayer() {
        // With no player held, the user leaving does not enter picture-in-picture.
        controller.userLeaving()
        assertEquals(false, activity.isInPictureInPictureMode)
        PipController.hold(activity, MediaPlayer())
        controller.userLeaving()
        assertEquals(true, activity.isInPictureInPictureMode)
    }
}
