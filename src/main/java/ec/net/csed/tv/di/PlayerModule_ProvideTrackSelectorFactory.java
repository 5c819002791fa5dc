/*
 * Provides the DefaultTrackSelector binding from a Context alone: get fetches the context and
 * calls PlayerModule.INSTANCE.provideTrackSelector, and each call runs that module method again.
 */
package ec.net.csed.tv.di;

import android.content.Context;

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlayerModule_ProvideTrackSelectorFactory implements Factory<DefaultTrackSelector> {
  private final Provider<Context> contextProvider;

  public PlayerModule_ProvideTrackSelectorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DefaultTrackSelector get() {
    return provideTrackSelector(contextProvider.get());
  }

  public static PlayerModule_ProvideTrackSelectorFactory create(
      Provider<Context> contextProvider) {
    return new PlayerModule_ProvideTrackSelectorFactory(contextProvider);
  }

  public static DefaultTrackSelector provideTrackSelector(Context context) {
    // Null results are rejected with a NullPointerException, so the ExoPlayer factory that
    // consumes this selector never receives null from here.
    return Preconditions.checkNotNullFromProvides(PlayerModule.INSTANCE.provideTrackSelector(context));
  }
}
