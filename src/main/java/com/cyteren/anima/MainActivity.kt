/*
 * Hosts the whole Compose UI in one portrait activity and ties it to the application's shared
 * container. onCreate sets the theme, marks a fresh start, sets up the system bars and mounts
 * AnimaRoot. It then starts session restore at most once and registers a draw listener before
 * routing the launch intent. Later intents take the same path through onNewIntent.
 * Picture-in-picture changes are mirrored into PipController, whose player is released once the
 * activity finishes or stays hidden after leaving PiP.
 */
package com.cyteren.anima

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import core.FirstDrawListener

import kotlinx.coroutines.launch

import pip.PipController

import scopes.appScope

import ui.AnimaRoot

/**
 * 主 Activity：启用 edge-to-edge、挂载 Compose 根界面，处理 anima:// 链接与画中画状态。
 */
class MainActivity : ComponentActivity() {

    @Composable
    fun AppContent() {
        AnimaRoot(container = (application as AnimaApp).container)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so it is in place before any view is
        // inflated.
        setTheme(R.style.Theme_Anima)
        super.onCreate(savedInstanceState)
        // 强制竖屏。
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // A saved state exists only when the activity is being recreated, so a recreated activity
        // leaves startMode unchanged.
        if (savedInstanceState == null) {
            // 全新启动（非状态恢复）时置为 2。
            (application as AnimaApp).container.startMode = 2
        }

        // 状态栏透明；导航栏沿用 EdgeToEdge 默认遮罩。
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(
                lightScrim = Color.TRANSPARENT,
                darkScrim = Color.TRANSPARENT,
            ),
        )

        setContent {
            AppContent()
        }

        // 已有会话值时只启动一次恢复任务。
        val container = (application as AnimaApp).container
        val token = container.session.token.value
        // compareAndSet flips syncStarted atomically, so only the first caller with a non-empty
        // token starts the restore, even across recreated activities.
        if (!token.isNullOrEmpty() && container.syncStarted.compareAndSet(false, true)) {
            // This uses appScope rather than lifecycleScope, which is cancelled when this activity
            // is destroyed.
            appScope.launch { container.restoreSession() }
        }

        // 注册绘制监听。
        val app = application as AnimaApp
        val decorView = window.decorView
        val viewTreeObserver = decorView.viewTreeObserver
        viewTreeObserver.addOnDrawListener(FirstDrawListener(viewTreeObserver, app, this))

        handleDeepLink(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent return this newest one instead of the launch
        // intent.
        setIntent(intent)
        handleDeepLink(intent)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // The flag is published before the early return, so both entering and leaving PiP update
        // it.
        PipController.inPipMode.value = isInPictureInPictureMode
        if (isInPictureInPictureMode) return
        if (isFinishing) {
            runCatching { PipController.player?.release() }
        } else {
            // 退出画中画后稍等，再看 Activity 是否已不可见。
            window.decorView.postDelayed({
                // If the user closed the PiP window, the activity is stopped after 1500 ms and the
                // player is released. If the user expanded it back, the state is STARTED or
                // RESUMED and the player is kept.
                if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    runCatching { PipController.player?.release() }
                }
            }, 1500L)
        }
    }

    override fun onStop() {
        super.onStop()
        // The release happens only when the activity is both finishing and PiP is active.
        if (PipController.isActive && isFinishing) {
            runCatching { PipController.player?.release() }
        }
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        if (PipController.isActive) {
            PipController.onUserLeaveHint()
        }
    }

    /**
     * 处理 anima:// 链接；无 intent / 无 data / 其他 scheme 时静默返回。
     */
    fun handleDeepLink(intent: Intent?) {
        val uri = intent?.data ?: return
        if (!"anima".equals(uri.scheme, ignoreCase = true)) return
        val app = application as AnimaApp
        // Any anima URI triggers the same refresh whatever its host or path, and the coroutine is
        // cancelled if the activity is destroyed.
        lifecycleScope.launch {
            app.container.refresh()
        }
    }
}
