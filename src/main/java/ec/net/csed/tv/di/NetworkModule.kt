/*
 * One app-wide OkHttpClient and Gson feed a Retrofit.Builder that has no base URL, and each
 * repository completes it per server through panel().
 */
package ec.net.csed.tv.di

import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient()

    @Provides
    @Singleton
    fun provideGson(): Gson = Gson()

    /**
     * Unscoped, so each injection gets its own builder instance.
     */
    @Provides
    fun provideRetrofitBuilder(okHttpClient: OkHttpClient, gson: Gson): Retrofit.Builder =
        Retrofit.Builder().client(okHttpClient).addConverterFactory(GsonConverterFactory.create(gson))
}
