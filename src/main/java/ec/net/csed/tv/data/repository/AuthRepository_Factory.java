/*
 * Supplies AuthRepository instances to a Dagger graph: get fetches a Retrofit.Builder from the
 * stored provider and hands it to newInstance, which calls the constructor, so every get call
 * builds a new repository.
 */
package ec.net.csed.tv.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AuthRepository_Factory implements Factory<AuthRepository> {
  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public AuthRepository_Factory(Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  /**
   * Whether repositories share one builder depends on what the provider returns on each call.
   */
  @Override
  public AuthRepository get() {
    return newInstance(retrofitBuilderProvider.get());
  }

  public static AuthRepository_Factory create(
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new AuthRepository_Factory(retrofitBuilderProvider);
  }

  public static AuthRepository newInstance(Retrofit.Builder retrofitBuilder) {
    return new AuthRepository(retrofitBuilder);
  }
}
