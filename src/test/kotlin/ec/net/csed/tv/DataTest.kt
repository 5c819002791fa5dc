/*
 * Checks the repositories' failure paths on the JVM alone, with no activity or Robolectric: a
 * server that cannot be reached, and credentials the panel refuses.
 */
package ec.net.csed.tv

import ec.net.csed.tv.data.repository.AuthRepository_Factory
import ec.net.csed.tv.data.repository.ChannelRepository_Factory
import ec.net.csed.tv.data.repository.LoginResult
import ec.net.csed.tv.di.NetworkModule
import ec.net.csed.tv.di.NetworkModule_ProvideRetrofitBuilderFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The repositories built as the Hilt component builds them, against the stub panel. */
class DataTest {
    private val builder = NetworkModule_ProvideRetrofitBuilderFactory.provideRetrofitBuilder(
        NetworkModule.provideOkHttpClient(), NetworkModule.provideGson()
    )

    @Before
    fun panel() = startPanel()

    @Test
    fun unreachablePanelGivesAnError() {
        val repository = AuthRepository_Factory.newInstance(builder)
        // The connection through port 1 is refused, and the repository turns that exception into
        // the connection message.
        val result = viaProxyPort(1) { runBlocking { repository.login(CSED, "cliente", "clave123") } } // nothing on port 1
        assertTrue((result as LoginResult.Error).message.startsWith("No se pudo conectar"))
    }

    @Test
    fun refusedCredentialsGiveEmptyLists() {
        val repository = ChannelRepository_Factory.newInstance(builder)
        runBlocking {
            // For an unknown user, the stub answers both calls with a user_info object instead of
            // a list, so Gson fails and the catch gives an empty list.
            assertEquals(emptyList<Any>(), repository.getCategories(CSED, "cliente", "mala"))
            assertEquals(emptyList<Any>(), repository.getChannels(CSED, "cliente", "mala"))
        }
    }
}
