/*
 * Provides the ExoPlayer binding: get obtains a Context and a DefaultTrackSelector from its
 * providers and passes both to PlayerModule.INSTANCE.provideExoPlayer, then rejects a null result.
 * The track selector arrives through its own provider, so which selector instance a player gets is
 * decided by how that provider is bound.
 */
package ec.net.csed.tv.di;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlayerModule_ProvideExoPlayerFactory implements Factory<ExoPlayer> {
  private final Provider<Context> contextProvider;

  private final Provider<DefaultTrackSelector> trackSelectorProvider;

  public PlayerModule_ProvideExoPlayerFactory(Provider<Context> contextProvider,
      Provider<DefaultTrackSelector> trackSelectorProvider) {
    this.contextProvider = contextProvider;
    this.trackSelectorProvider = trackSelectorProvider;
  }

  @Override
  public ExoPlayer get() {
    return provideExoPlayer(contextProvider.get(), trackSelectorProvider.get());
  }

  public static PlayerModule_ProvideExoPlayerFactory create(Provider<Context> contextProvider,
      Provider<DefaultTrackSelector> trackSelectorProvider) {
    return new PlayerModule_ProvideExoPlayerFactory(contextProvider, trackSelectorProvider);
  }

  public static ExoPlayer provideExoPlayer(Context context,
      DefaultTrackSelector trackSelector) {
    // A null return from the module method raises a NullPointerException here rather than handing
    // null to consumers such as the dashboard view model factory.
    return Preconditions.checkNotNullFromProvides(PlayerModule.INSTANCE.provideExoPlayer(context, trackSelector));
  }
}
