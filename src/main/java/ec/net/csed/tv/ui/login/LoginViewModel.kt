/*
 * Holds the login form input and runs sign-in through AuthRepository, publishing each step as a
 * LoginUiState. doLogin rejects blank input at once with Error. Otherwise it sets Loading and maps
 * the repository's LoginResult to Success or Error.
 */
package ec.net.csed.tv.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import ec.net.csed.tv.data.repository.AuthRepository
import ec.net.csed.tv.data.repository.LoginResult
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow<LoginUiState>(LoginUiState.Idle)
    val uiState = _uiState.asStateFlow()

    var username = MutableStateFlow("")
    var password = MutableStateFlow("")

    /**
     * currentUrl gives URL_MAXVEL only when selectedServer is exactly "MAXVEL". Any other value,
     * such as "maxvel", falls back to URL_CSED.
     */
    private val URL_CSED = "http://203.0.113.10:8850"
    private val URL_MAXVEL = "http://203.0.113.20:8850"

    // Track which server is selected (default is CSED)
    var selectedServer = MutableStateFlow("CSED")

    // Choose URL based on selection
    val currentUrl get() = if (selectedServer.value == "MAXVEL") URL_MAXVEL else URL_CSED

    fun doLogin() {

        val user = username.value
        val pass = password.value

        // Whitespace-only input such as "  " counts as blank, so it sets Error with no network
        // call.
        if (user.isNotBlank() && pass.isNotBlank()) {
            viewModelScope.launch {
                _uiState.value = LoginUiState.Loading

                // Pass the chosen url
                val result = authRepository.login(currentUrl, user, pass)

                when (result) {
                    is LoginResult.Success -> _uiState.value = LoginUiState.Success(result.userInfo)
                    is LoginResult.Error -> _uiState.value = LoginUiState.Error(result.message)
                }
            }
        } else {
            _uiState.value = LoginUiState.Error("Por favor llena todos los campos")
        }
    }
    /**
     * Resets to Idle from any state, including Success.
     */
    fun clearError() { _uiState.value = LoginUiState.Idle }
}
