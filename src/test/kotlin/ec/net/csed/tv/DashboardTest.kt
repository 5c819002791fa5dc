/*
 * Robolectric tests of the dashboard, each starting logged in as a CSED user against the stub
 * panel. They act through clicks, key events and Back. They then check the view model's ExoPlayer,
 * fetched from the activity's own ViewModelProvider so it is the instance the screen uses, and the
 * intents the activity recorded.
 */
package ec.net.csed.tv

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import ec.net.csed.tv.ui.dashboard.DashboardViewModel
import java.net.ServerSocket
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val player get() = ViewModelProvider(rule.activity)[DashboardViewModel::class.java].exoPlayer
    /**
     * Text of the current item's URI; with no item, the null converts to "null".
     */
    private val playing get() = player.currentMediaItem?.localConfiguration?.uri.toString()

    private fun stream(id: Int) = "$CSED/live/cliente/clave123/$id.m3u8"

    @Before
    fun logIn() {
        startPanel()
        rule.login("cliente", "clave123")
        // A channel of the initially selected category; its appearance means the login and both
        // loads have finished.
        rule.waitForText("Noticias 24 Horas")
    }

    @Test
    fun firstCategoryIsSelectedWithItsChannels() {
        rule.onNodeWithText("Deportes").assertIsDisplayed()
        rule.onNodeWithText("Noticias Regionales").assertIsDisplayed()
        // A Deportes channel, absent until that category is chosen.
        rule.onNodeWithText("Fútbol en Vivo").assertDoesNotExist()
    }

    @Test
    fun choosingACategoryListsItsChannels() {
        rule.onNodeWithText("Deportes").performClick()
        rule.onNodeWithText("Fútbol en Vivo").assertIsDisplayed()
        rule.onNodeWithText("Noticias 24 Horas").assertDoesNotExist()
    }

    @Test
    fun focusingAChannelPlaysItsStream() {
        rule.onNodeWithText("Canal Informativo").performClick()
        // runOnIdle waits until recomposition and the URL effect have set the media item.
        rule.runOnIdle { assertEquals(stream(102), playing) }
    }

    @Test
    fun streamThePanelCannotServeOffersVlc() {
        rule.onNodeWithText("Canal Informativo").performClick()
        // The stub serves nothing under /live, so the stream fails to load; each check moves the
        // looper on by a second until the overlay shows.
        rule.waitUntil(10_000) {
            // The player retries the failing load after delays, which pass on Robolectric's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            rule.onAllNodesWithText("Este canal necesita VLC para reproducirse").fetchSemanticsNodes().isNotEmpty()
        }
        rule.onNodeWithText("Abrir en VLC").performClick()
        // Robolectric records started activities instead of resolving them, so the intent can be
        // inspected without VLC installed.
        val intent = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(stream(102), intent.dataString)
        assertEquals("org.videolan.vlc", intent.`package`)
    }

    @Test
    fun channelUpFromTheLastChannelWrapsToTheFirst() {
        // The last channel of the initial category; Channel Up from it wraps to 101, the first.
        rule.onNodeWithText("Noticias Regionales").performClick()
        // Sent through the activity, as a remote's key would be, so it reaches the root Row's
        // onKeyEvent.
        rule.runOnIdle { rule.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CHANNEL_UP)) }
        rule.runOnIdle { assertEquals(stream(101), playing) }
    }

    /**
     * Port 0 gets a free port from the OS, and use closes the socket when the test ends.
     */
    @Test
    fun leavingStopsThePlayer() = ServerSocket(0).use { silent ->
        // A proxy that never answers keeps the stream buffering, so only stop() can make it idle.
        viaProxyPort(silent.localPort) {
            rule.onNodeWithText("Canal Informativo").performClick()
            rule.runOnIdle { assertEquals(Player.STATE_BUFFERING, player.playbackState) }
            // After Back, the login screen must show and the player must be idle again.
            rule.runOnIdle { rule.activity.onBackPressedDispatcher.onBackPressed() }
            rule.onNodeWithText("Ingresar").assertIsDisplayed()
            assertEquals(Player.STATE_IDLE, player.playbackState)
        }
    }

    @Test
    fun aDashboardOpenedAfterTheEndGetsAPlayerThatWorks() {
        // Clearing the store clears and drops the view models, so the next player lookup creates a
        // new DashboardViewModel.
        rule.activity.viewModelStore.clear()
        assertFalse(player.isReleased)
    }
}
