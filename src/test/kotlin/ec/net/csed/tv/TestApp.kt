/*
 * Test helpers around the stub panel and the Compose login flow. Requests to the panel addresses
 * reach the stub because the JVM's proxy port, set by the build, is the port the stub listens on.
 */
package ec.net.csed.tv

import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.rules.ActivityScenarioRule
import java.io.File
import java.io.IOException
import java.net.Socket

typealias AppRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

const val CSED = "http://203.0.113.10:8850" // reached only through the proxy setting

/** Starts the stub panel on the proxy port that the build sets, once per JVM. */
fun startPanel() {
    val port = Integer.getInteger("http.proxyPort")
    // setProperty returns the previous value, so only the JVM's first call starts the stub; later
    // calls just wait for it.
    if (System.setProperty("panel.started", "yes") == null) {
        val java = File(System.getProperty("java.home"), "bin/java").path
        // Runs the stub source as a single-file program from the working directory, sharing this
        // process's console.
        val stub = ProcessBuilder(java, "stubs/PanelStub.java", "$port").inheritIO().start()
        Runtime.getRuntime().addShutdownHook(Thread(stub::destroy))
    }
    // Tries up to 100 connects 100 ms apart, about 10 s in all. It returns at the first success,
    // or silently after the last try.
    repeat(100) {
        try {
            return Socket("127.0.0.1", port).close()
        } catch (e: IOException) {
            Thread.sleep(100)
        }
    }
}

/** Sends every request of [block] to [port] instead of the stub panel. */
fun <T> viaProxyPort(port: Int, block: () -> T): T {
    val panelPort = System.getProperty("http.proxyPort")
    System.setProperty("http.proxyPort", "$port")
    try {
        return block()
    } finally {
        // Restored even if block throws, so later requests reach the stub again.
        System.setProperty("http.proxyPort", panelPort)
    }
}

fun AppRule.waitForText(text: String) =
    waitUntil(10_000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

fun AppRule.login(user: String, pass: String, server: String = "CSED") {
    onNodeWithText(server).performClick()
    onNodeWithText("Usuario").performTextInput(user)
    onNodeWithText("Contraseña").performTextInput(pass)
    onNodeWithText("Ingresar").performClick()
}
