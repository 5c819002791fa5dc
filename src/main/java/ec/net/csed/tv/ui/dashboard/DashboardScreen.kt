/*
 * Lays out a category list, a channel list and a video pane from DashboardViewModel's flows.
 * Entering the screen loads content for the given server and credentials. Focusing a channel row
 * builds its live URL and loads it into the view model's ExoPlayer. Channel Up and Down step
 * through channels via the view model, and when it reports that a stream needs VLC, an overlay
 * offers to open that URL there.
 */
package ec.net.csed.tv.ui.dashboard

import android.content.Intent
import android.net.Uri
import android.view.SurfaceView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem

@Composable
fun DashboardScreen(viewModel: DashboardViewModel, url: String, user: String, pass: String, onLeave: () -> Unit) {
    val categories by viewModel.categories.collectAsState()
    val channels by viewModel.currentChannels.collectAsState()
    val selected by viewModel.selectedCategory.collectAsState()
    val focused by viewModel.focusedChannel.collectAsState()
    val loading by viewModel.isLoading.collectAsState()
    val vlcRequired by viewModel.isVlcRequired.collectAsState()
    val context = LocalContext.current
    val rootFocus = remember { FocusRequester() }
    val streamUrl = focused?.let { "$url/live/$user/$pass/${it.streamId}.m3u8" }

    // Keyed on server and credentials, so content reloads only when one of them changes, not on
    // every recomposition.
    LaunchedEffect(url, user, pass) { viewModel.loadContent(url, user, pass) }
    LaunchedEffect(Unit) { rootFocus.requestFocus() } // so the channel keys arrive before any row has focus
    // Reruns only when the URL changes, so focusing the channel that is already playing does not
    // reload it.
    LaunchedEffect(streamUrl) {
        streamUrl?.let { viewModel.exoPlayer.setMediaItem(MediaItem.fromUri(it)); viewModel.exoPlayer.prepare() }
    }
    // The player lives in the view model and outlives this screen, so stopPlayer runs here when
    // the dashboard leaves composition.
    DisposableEffect(Unit) { onDispose { viewModel.stopPlayer() } }
    // Consumes Back while the dashboard is shown, so the activity is not finished.
    BackHandler(onBack = onLeave)

    // Focusable so the Row can hold focus and receive keys itself; keys sent to a focused row also
    // bubble up to this handler.
    Row(
        Modifier.fillMaxSize().focusRequester(rootFocus).focusable().onKeyEvent { event ->
            val current = focused
            val next = when {
                // Key-up events, other keys, and any key pressed while no channel is focused give
                // null and stay unconsumed.
                event.type != KeyEventType.KeyDown || current == null -> null
                event.key == Key.ChannelUp -> viewModel.getNextChannelUrl(current.streamId, user, pass, url)
                event.key == Key.ChannelDown -> viewModel.getPreviousChannelUrl(current.streamId, user, pass, url)
                else -> null
            }
            // The id is parsed back out of the URL, so .../101.m3u8 gives 101, and that channel
            // becomes the focused one.
            next?.let { viewModel.updateFocusById(it.substringAfterLast('/').substringBefore('.').toInt()) }
            next != null
        }
    ) {
        if (loading) CircularProgressIndicator(Modifier.padding(32.dp))
        // Weights 1, 1 and 2: each list takes a quarter of the width and the video takes half.
        LazyColumn(Modifier.weight(1f)) {
            items(categories) { category ->
                Entry(category.name, category.id == selected) { viewModel.selectCategory(category.id) }
            }
        }
        LazyColumn(Modifier.weight(1f)) {
            items(channels) { channel ->
                Entry(channel.name, channel.streamId == focused?.streamId) { viewModel.onChannelFocused(channel) }
            }
        }
        Box(Modifier.weight(2f).fillMaxHeight().background(Color.Black), contentAlignment = Alignment.Center) {
            AndroidView({ SurfaceView(it).also(viewModel.exoPlayer::setVideoSurfaceView) }, Modifier.fillMaxSize())
            if (vlcRequired) {
                Column(Modifier.background(Color(0xCC000000)).padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("Este canal necesita VLC para reproducirse", color = Color.White)
                    Button({
                        // Sends the same URL to VLC's package only. If VLC is not installed,
                        // startActivity throws ActivityNotFoundException, which runCatching
                        // swallows, so the click does nothing.
                        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(streamUrl), "video/*").setPackage("org.videolan.vlc")
                        runCatching { context.startActivity(intent) }
                    }) { Text("Abrir en VLC") }
                }
            }
        }
    }
}

/** A row that focus or a click chooses. */
@Composable
private fun Entry(text: String, chosen: Boolean, onChoose: () -> Unit) {
    // Focus alone calls onChoose, so moving D-pad focus onto a row selects its category or plays
    // its channel without a press; chosen only sets the highlight.
    TextButton(
        onChoose,
        Modifier.fillMaxWidth().onFocusChanged { if (it.isFocused) onChoose() }
            .background(if (chosen) MaterialTheme.colorScheme.primaryContainer else Color.Transparent)
    ) { Text(text) }
}
