/*
 * Outcome of a login: the panel's user info, or a message to show.
 */
package ec.net.csed.tv.data.repository

import ec.net.csed.tv.data.model.UserInfo

sealed class LoginResult {
    data class Success(val userInfo: UserInfo) : LoginResult()
    data class Error(val message: String) : LoginResult()
}
