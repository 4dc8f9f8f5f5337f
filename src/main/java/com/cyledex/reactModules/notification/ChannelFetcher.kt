/*
 * Looks up one channel by id on the server, turns the JSON reply into an EChannel and stores a
 * Channel built from it in the local channels Realm. The constructor reads the login token once
 * and opens the Realm, so each fetch reuses that token and database handle. fetch builds and runs
 * a blocking POST, and parseResponse decodes the first array entry, stores it and returns it. A
 * network or parsing failure is reported to Sentry and becomes a null result.
 */
package com.cyledex.reactModules.notification

import android.content.Context
import com.cyledex.reactModules.sensitiveInfo.SensitiveInfo
import com.cyledex.reactModules.sensitiveInfo.SensitiveInfoSingleton
import com.cyledex.realm.RealmBuilder
import com.cyledex.realm.RealmInstanceConfig
import com.cyledex.realm.schema.channel.Channel
import com.cyledex.sccl.EChannel
import com.cyledex.utils.config.SKServerConfig
import io.realm.kotlin.Realm
import io.realm.kotlin.UpdatePolicy
import io.sentry.Sentry
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

class ChannelFetcher(private val context: Context) {
    private val sensitiveInfo: SensitiveInfo
    /**
     * Read once at construction, so a token changed later is not seen by this instance.
     */
    private val authToken: String
    private val client: OkHttpClient

    private val ChannelsDB: Realm
    init {
        sensitiveInfo = SensitiveInfoSingleton.getInstance(context)
        authToken = sensitiveInfo.loginToken // Retrieve the authentication token from the SensitiveInfo
        client = OkHttpClient()
        ChannelsDB = RealmBuilder(RealmInstanceConfig.ChannelsDB).build()
    }

    fun fetch(channelId: String): EChannel? {
        val url =
            "${SKServerConfig.getInstance().serverUrl}/api/v1/channels"
        // The server takes a list of ids. Only one is sent here, so the reply is read as an array
        // whose first entry is this channel.
        val json = JSONObject().put("ids", JSONArray().put(channelId))
        val body: RequestBody =
            json.toString().toRequestBody("application/json".toMediaType())

        val request: Request = Request.Builder()
            .url(url)
            .post(body)
            .addHeader("auth-token", authToken)
            .addHeader("Accept", "application/json")
            .addHeader("Content-Type", "application/json")
            .build()

        val response: Response
        try {
            // execute blocks the calling thread until a response arrives.
            response = client.newCall(request).execute()
        } catch (e: IOException) {
            Sentry.captureException(e)
            return null
        }

        return try {
            // use closes the response once parsing ends, even if parsing throws.
            response.use { parseResponse(it) }
        } catch (e: IOException) {
            Sentry.captureException(e)
            null
        }
    }

    private fun parseResponse(response: Response): EChannel? {
        try {
            val responseBody = response.body?.string() ?: return null
            val jsonArray = JSONArray(responseBody)
            val jsonObject = jsonArray.getJSONObject(0)
            val eChannel = EChannel(context, jsonObject)
            // A channel that EChannel marks as wrong is neither stored nor returned.
            if (eChannel.isWrongChannel) {
                return null
            }
            val channel = Channel(eChannel)

            ChannelsDB.writeBlocking {
                // UpdatePolicy.ALL overwrites a stored channel with the same primary key instead
                // of failing on the duplicate.
                copyToRealm(channel, UpdatePolicy.ALL)
            }

            return eChannel
        } catch (e: Exception) {
            // This also catches an empty array and malformed JSON, so callers see null for any
            // parse failure.
            Sentry.captureException(e)
        }
        return null
    }
}
