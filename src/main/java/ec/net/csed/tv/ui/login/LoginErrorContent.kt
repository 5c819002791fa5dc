/*
 * Shows a one-row error banner with an icon, the message in white and an OK button. The text has
 * weight 1f, so it fills the width left after the icon, the 12dp spacer and the button, which
 * pushes the button to the end. Pressing OK calls clearError on the given LoginViewModel, which
 * sets its state back to Idle.
 */
package ec.net.csed.tv.ui.login

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun LoginErrorContent(displayText: String, model: LoginViewModel) {
    Row(
        modifier = Modifier.padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With a null contentDescription, accessibility services skip the icon and read only the
        // message text.
        Icon(Icons.Default.ErrorOutline, contentDescription = null, tint = Color.White)
        Spacer(Modifier.width(12.dp))
        Text(
            text = displayText,
            modifier = Modifier.weight(1f),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        TextButton(onClick = { model.clearError() }) {
            Text("OK", color = Color.White, fontWeight = FontWeight.Bold, fontSize = 12.sp)
        }
    }
}
