/*
 * Four login screen states: Success carries the user info and Error a message.
 */
package ec.net.csed.tv.ui.login

import ec.net.csed.tv.data.model.UserInfo

sealed class LoginUiState {
    object Idle : LoginUiState()
    object Loading : LoginUiState()
    data class Success(val userInfo: UserInfo) : LoginUiState()
    data class Error(val message: String) : LoginUiState()
}
