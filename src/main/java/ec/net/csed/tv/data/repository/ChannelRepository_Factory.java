/*
 * Supplies ChannelRepository instances to a Dagger graph: get asks the stored provider for a
 * Retrofit.Builder and passes it to newInstance, whose direct constructor call means every get
 * yields a fresh repository.
 */
package ec.net.csed.tv.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ChannelRepository_Factory implements Factory<ChannelRepository> {
  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public ChannelRepository_Factory(Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  /**
   * The provider is queried on each call, so repositories share a builder only if that provider
   * returns the same one.
   */
  @Override
  public ChannelRepository get() {
    return newInstance(retrofitBuilderProvider.get());
  }

  public static ChannelRepository_Factory create(
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new ChannelRepository_Factory(retrofitBuilderProvider);
  }

  public static ChannelRepository newInstance(Retrofit.Builder retrofitBuilder) {
    return new ChannelRepository(retrofitBuilder);
  }
}
