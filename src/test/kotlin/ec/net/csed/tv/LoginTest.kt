/*
 * Each test opens MainActivity on its login form with the stub panel running, acts through the
 * form, and waits for the text its outcome shows, since replies come over the network.
 */
package ec.net.csed.tv

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun panel() = startPanel()

    /** Also the app's start (README): prints what the first screen holds. */
    @Test
    fun startShowsLoginScreen() {
        println(rule.onRoot().printToString())
        for (text in listOf("Usuario", "Contraseña", "CSED", "MAXVEL", "Ingresar")) {
            rule.onNodeWithText(text).assertIsDisplayed()
        }
    }

    @Test
    fun wrongPasswordShowsMessageUntilOk() {
        rule.login("cliente", "mala")
        rule.waitForText("Usuario o contraseña incorrectos")
        // OK dismisses the error row, after which the message must be gone.
        rule.onNodeWithText("OK").performClick()
        rule.onNodeWithText("Usuario o contraseña incorrectos").assertDoesNotExist()
    }

    @Test
    fun emptyFieldAsksToFillAll() {
        // Only the user is typed, which leaves the password empty.
        rule.onNodeWithText("Usuario").performTextInput("cliente")
        rule.onNodeWithText("Ingresar").performClick()
        rule.onNodeWithText("Por favor llena todos los campos").assertIsDisplayed()
    }

    @Test
    fun maxvelLogsInToTheMaxvelPanel() {
        rule.login("maxvel", "maxvel456", "MAXVEL")
        // The stub tells panels apart by the Host header, so this shows that the MAXVEL chip
        // changed the address used.
        rule.waitForText("Películas") // MAXVEL's first category, served for 203.0.113.20 only
    }
}
