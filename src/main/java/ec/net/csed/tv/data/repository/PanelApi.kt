/*
 * Describes the three GET calls made on the panel, each sending username and password as query
 * parameters, and builds the client for one server.
 */
package ec.net.csed.tv.data.repository

import com.google.gson.annotations.SerializedName
import ec.net.csed.tv.data.model.Category
import ec.net.csed.tv.data.model.Channel
import ec.net.csed.tv.data.model.UserInfo
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query

data class LoginResponse(@SerializedName("user_info") val userInfo: UserInfo?)

/** The panel's player_api.php. */
interface PanelApi {
    @GET("player_api.php")
    suspend fun login(@Query("username") user: String, @Query("password") pass: String): LoginResponse

    /**
     * Retrofit appends username and password after the fixed action parameter.
     */
    @GET("player_api.php?action=get_live_categories")
    suspend fun getCategories(@Query("username") user: String, @Query("password") pass: String): List<Category>

    @GET("player_api.php?action=get_live_streams")
    suspend fun getChannels(@Query("username") user: String, @Query("password") pass: String): List<Channel>
}

fun Retrofit.Builder.panel(url: String): PanelApi = baseUrl("$url/").build().create(PanelApi::class.java)
