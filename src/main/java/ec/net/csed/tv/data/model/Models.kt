package ec.net.csed.tv.data.model

import com.google.gson.annotations.SerializedName

/** The panel's `user_info`; `auth` is 1 for a valid user and password. */
data class UserInfo(val username: String?, val auth: Int)

data class Category(
    @SerializedName("category_id") val id: String,
    @SerializedName("category_name") val name: String
)

data class Channel(
    @SerializedName("stream_id") val streamId: Int,
    val name: String,
    @SerializedName("category_id") val categoryId: String
)
