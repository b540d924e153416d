/*
 * Picture-in-picture state shared with MainActivity: whether PiP is on, and the player shown in it
 * with the activity that holds it.
 */
package pip

import android.app.Activity
import android.app.PictureInPictureParams
import android.media.MediaPlayer
import kotlinx.coroutines.flow.MutableStateFlow

object PipController {
    val inPipMode = MutableStateFlow(false)

    var player: Player? = null
        private set
    private var activity: Activity? = null

    val isActive: Boolean get() = player != null

    /** Holds [mediaPlayer], shown in [activity], for picture-in-picture. */
    fun hold(activity: Activity, mediaPlayer: MediaPlayer) {
        this.activity = activity
        player = Player(mediaPlayer)
    }

    /** Puts the activity that holds the player into picture-in-picture. */
    fun onUserLeaveHint() {
        val holder = activity ?: return
        if (player != null) holder.enterPictureInPictureMode(PictureInPictureParams.Builder().build())
    }

    class Player(val mediaPlayer: MediaPlayer) {
        /** Releases the media player; the controller then lets go of it and its activity. */
        fun release() {
            mediaPlayer.release()
            if (player === this) {
                player = null
                activity = null
            }
        }
    }
}
