/*
 * Creates DashboardViewModel instances for Dagger, combining a ChannelRepository with an
 * ExoPlayer. get resolves the repository provider first and the player provider second, then
 * newInstance calls the constructor, so each get produces a separate view model.
 */
package ec.net.csed.tv.ui.dashboard;

import androidx.media3.exoplayer.ExoPlayer;

import dagger.internal.Factory;

import ec.net.csed.tv.data.repository.ChannelRepository;

import javax.inject.Provider;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  private final Provider<ChannelRepository> repositoryProvider;

  private final Provider<ExoPlayer> exoPlayerProvider;

  public DashboardViewModel_Factory(Provider<ChannelRepository> repositoryProvider,
      Provider<ExoPlayer> exoPlayerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.exoPlayerProvider = exoPlayerProvider;
  }

  @Override
  public DashboardViewModel get() {
    // If ExoPlayer is bound through PlayerModule, resolving the player here also resolves a
    // Context and a DefaultTrackSelector, since that binding depends on both.
    return newInstance(repositoryProvider.get(), exoPlayerProvider.get());
  }

  public static DashboardViewModel_Factory create(
      Provider<ChannelRepository> repositoryProvider, Provider<ExoPlayer> exoPlayerProvider) {
    return new DashboardViewModel_Factory(repositoryProvider, exoPlayerProvider);
  }

  public static DashboardViewModel newInstance(ChannelRepository repository, ExoPlayer exoPlayer) {
    return new DashboardViewModel(repository, exoPlayer);
  }
}
