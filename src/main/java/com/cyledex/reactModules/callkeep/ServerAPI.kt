package com.cyledex.reactModules.callkeep

import com.cyledex.reactModules.sensitiveInfo.SensitiveInfo
import com.cyledex.realm.schema.user.User
import com.cyledex.utils.config.SKServerConfig
import io.sentry.Sentry
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException

/**
 * The server calls native code makes itself, authenticated with the stored login token.
 */
object ServerAPI {
    private val client = OkHttpClient()

    private fun post(path: String, body: JSONObject, sensitiveInfo: SensitiveInfo): String {
        val request = Request.Builder()
            .url("${SKServerConfig.getInstance().serverUrl}$path")
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .addHeader("auth-token", sensitiveInfo.loginToken)
            .addHeader("Accept", "application/json")
            .build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("$path answered ${response.code}")
            return response.body?.string() ?: ""
        }
    }

    /**
     * Fetches one user's record; null when the server does not know it or cannot be reached.
     */
    @JvmStatic
    fun requestUser(id: String, sensitiveInfo: SensitiveInfo): User? = try {
        val users = JSONArray(post("/api/v1/users", JSONObject().put("ids", JSONArray().put(id)), sensitiveInfo))
        if (users.length() == 0) null else User.fromJson(users.getJSONObject(0))
    } catch (e: Exception) {
        Sentry.captureException(e)
        null
    }

    /**
     * Tells the server that this user ended the call in the channel, so the other side stops
     * ringing. Throws when the server cannot be reached or refuses.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun endCall(userId: String?, channelId: String?, sensitiveInfo: SensitiveInfo) {
        post("/api/v1/calls/end", JSONObject().put("userId", userId).put("channelId", channelId), sensitiveInfo)
    }
}
