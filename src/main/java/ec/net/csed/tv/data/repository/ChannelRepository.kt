package ec.net.csed.tv.data.repository

import ec.net.csed.tv.data.model.Category
import ec.net.csed.tv.data.model.Channel
import javax.inject.Inject
import retrofit2.Retrofit

/** Any failure gives an empty list: DashboardViewModel has no error path of its own. */
class ChannelRepository @Inject constructor(private val retrofitBuilder: Retrofit.Builder) {

    suspend fun getCategories(url: String, user: String, pass: String): List<Category> =
        try { retrofitBuilder.panel(url).getCategories(user, pass) } catch (e: Exception) { emptyList() }

    suspend fun getChannels(url: String, user: String, pass: String): List<Channel> =
        try { retrofitBuilder.panel(url).getChannels(user, pass) } catch (e: Exception) { emptyList() }
}
