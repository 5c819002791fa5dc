/*
 * Supplies Hilt bindings for playback: a track selector built from the application context and an
 * ExoPlayer built around that selector. Neither binding is scoped, so each injection site gets its
 * own player along with its own selector.
 */
package ec.net.csed.tv.di

import android.content.Context

import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object PlayerModule {

    /**
     * Unscoped, so each injection gets a new selector; each player keeps the one it was built
     * with.
     */
    @Provides
    fun provideTrackSelector(@ApplicationContext context: Context): DefaultTrackSelector {
        return DefaultTrackSelector(context)
    }

    @Provides
    @OptIn(UnstableApi::class)
    fun provideExoPlayer(
        @ApplicationContext context: Context,
        trackSelector: DefaultTrackSelector
    ): ExoPlayer {
        return ExoPlayer.Builder(context)
            .setTrackSelector(trackSelector)
            .build()
            .apply {
                // Scale-to-fit shows the whole frame without cropping, and playWhenReady makes
                // playback start once media is prepared, with no separate play call.
                videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
                playWhenReady = true
            }
    }
}
