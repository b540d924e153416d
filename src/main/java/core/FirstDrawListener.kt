/*
 * Marks the app initialized on the activity's first draw, then removes itself.
 */
package core

import android.app.Activity
import android.view.ViewTreeObserver
import com.cyteren.anima.AnimaApp

class FirstDrawListener(
    private val observer: ViewTreeObserver,
    private val app: AnimaApp,
    private val activity: Activity,
) : ViewTreeObserver.OnDrawListener {
    private var drawn = false

    override fun onDraw() {
        if (drawn) return
        drawn = true
        app.initialized = true
        // A listener may not be removed inside onDraw, so the removal is posted.
        activity.window.decorView.post {
            if (observer.isAlive) observer.removeOnDrawListener(this)
        }
    }
}
