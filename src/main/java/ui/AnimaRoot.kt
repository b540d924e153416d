/*
 * The Compose root: the server announcement, the signed-in user and the home list, as the
 * container publishes them.
 */
package ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import y2.AppContainer

/**
 * Each collectAsState subscribes to one of the container's StateFlows, so a new value set by
 * refresh or restoreSession recomposes the root; before any reply, config is GlobalConfig(), user
 * is null and home is empty.
 */
@Composable
fun AnimaRoot(container: AppContainer) {
    val config by container.config.collectAsState()
    val user by container.user.collectAsState()
    val home by container.home.collectAsState()
    LazyColumn(Modifier.fillMaxSize().background(Color.White).safeDrawingPadding().padding(16.dp)) {
        item { BasicText(config.serverAnnounce) }
        // The user row is emitted only while user is non-null, so a session that restoreSession
        // clears takes the row off the screen.
        user?.let { signedIn ->
            item {
                Row {
                    // The avatar address is built against config.cdn, so a config reply that
                    // changes the CDN also changes this image's address.
                    AsyncImage(signedIn.avatarUrl(config.cdn), "avatar", Modifier.size(40.dp))
                    BasicText(signedIn.nickname, Modifier.padding(8.dp))
                }
            }
        }
        items(home) { anime ->
            Column(Modifier.padding(vertical = 8.dp)) {
                // The width is fixed at 120 dp and the height follows from width over height, so a
                // posterSmallAspect of 0.5 gives an image 240 dp tall.
                AsyncImage(anime.gridImage, anime.title, Modifier.width(120.dp).aspectRatio(anime.posterSmallAspect))
                BasicText(anime.title)
            }
        }
    }
}
