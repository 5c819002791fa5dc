/*
 * Application class on which Hilt builds the app-wide dependency graph.
 */
package ec.net.csed.tv

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class TvApp : Hilt_TvApp()
