/*
 * Hosts the whole UI in one full-screen Compose surface and picks the screen from the login view
 * model's state: the dashboard once that state is LoginUiState.Success, the login form otherwise.
 * Both view models are scoped to this activity, so the dashboard gets the server address and
 * credentials the login model holds, and Back on the dashboard calls the login model's clearError.
 */
package ec.net.csed.tv

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import dagger.hilt.android.AndroidEntryPoint
import ec.net.csed.tv.ui.dashboard.DashboardScreen
import ec.net.csed.tv.ui.dashboard.DashboardViewModel
import ec.net.csed.tv.ui.login.LoginScreen
import ec.net.csed.tv.ui.login.LoginUiState
import ec.net.csed.tv.ui.login.LoginViewModel

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    private val login: LoginViewModel by viewModels()
    private val dashboard: DashboardViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            Surface(Modifier.fillMaxSize()) {
                // Only this state triggers the switch; the address and credentials are read
                // whenever this recomposes.
                val state by login.uiState.collectAsState()
                if (state is LoginUiState.Success) {
                    DashboardScreen(dashboard, login.currentUrl, login.username.value, login.password.value) {
                        login.clearError() // back to the login screen
                    }
                } else {
                    LoginScreen(login)
                }
            }
        }
    }
}
