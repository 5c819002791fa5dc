/*
 * Logs in against the panel at the given address and turns the reply, or any exception, into a
 * LoginResult.
 */
package ec.net.csed.tv.data.repository

import javax.inject.Inject
import retrofit2.Retrofit

class AuthRepository @Inject constructor(private val retrofitBuilder: Retrofit.Builder) {

    suspend fun login(url: String, user: String, pass: String): LoginResult = try {
        val userInfo = retrofitBuilder.panel(url).login(user, pass).userInfo
        // A null user_info or an auth other than 1 means refused credentials.
        if (userInfo?.auth == 1) LoginResult.Success(userInfo)
        else LoginResult.Error("Usuario o contraseña incorrectos")
    } catch (e: Exception) {
        LoginResult.Error("No se pudo conectar con el servidor: ${e.message}")
    }
}
