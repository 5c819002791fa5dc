/*
 * Draws the login form directly from LoginViewModel's flows. The fields and server chips write
 * into its mutable state, and its uiState decides whether an error row and a spinner or the
 * Ingresar button appear. Pressing the button calls doLogin, which is where the checks and the
 * request live.
 */
package ec.net.csed.tv.ui.login

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

@Composable
fun LoginScreen(model: LoginViewModel) {
    val state by model.uiState.collectAsState()
    val user by model.username.collectAsState()
    val pass by model.password.collectAsState()
    val server by model.selectedServer.collectAsState()

    Column(
        modifier = Modifier.padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text("Iniciar sesión")
        // Every edit writes the whole new text into the model, which flows back in as user, so the
        // model holds the only copy.
        Field("Usuario", user, VisualTransformation.None) { model.username.value = it }
        Field("Contraseña", pass, PasswordVisualTransformation()) { model.password.value = it }
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // The chip labels are also the values written to selectedServer; only the chip equal
            // to the current value shows as selected.
            for (name in listOf("CSED", "MAXVEL")) {
                FilterChip(server == name, { model.selectedServer.value = name }, { Text(name) })
            }
        }
        // A local copy allows the smart casts below, because the delegated state cannot be smart
        // cast.
        val s = state
        if (s is LoginUiState.Error) {
            Row(Modifier.width(480.dp).background(Color(0xFFB00020))) { LoginErrorContent(s.message, model) }
        }
        // While loading, the spinner replaces the button, so no second login can start until the
        // state changes.
        if (s is LoginUiState.Loading) CircularProgressIndicator() else Button({ model.doLogin() }) { Text("Ingresar") }
    }
}

/** A labelled text field. Material3's text fields read a library string that can't load here. */
@Composable
private fun Field(label: String, value: String, transformation: VisualTransformation, onChange: (String) -> Unit) {
    BasicTextField(
        value, onChange, singleLine = true, visualTransformation = transformation,
        decorationBox = { field ->
            Column(Modifier.width(320.dp).border(1.dp, MaterialTheme.colorScheme.outline).padding(12.dp)) {
                // The label is drawn inside the field's decoration, so looking up its text finds
                // the text field itself, which the tests type into.
                Text(label, style = MaterialTheme.typography.labelSmall)
                field()
            }
        }
    )
}
