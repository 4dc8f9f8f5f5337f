/*
 * Fetches a message by id from the server, decrypts its text with a key supplied by the caller,
 * and builds the one-line string shown in a notification. getMessageContent chains two steps.
 * getMessage posts the id and parses the reply with a Gson that uses ByteArrayDeserializer.
 * getMessageText then decrypts the EText, puts in a placeholder when the text is empty, blanks the
 * markdown markers and adds the sender's name in front for chats that are not direct. Sender names
 * come from the local users Realm first and from ServerAPI otherwise. The token, Realm and Gson
 * are set up once in the constructor and shared by all calls.
 */
package com.cyledex.reactModules.notification

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.cyledex.reactModules.callkeep.ServerAPI
import com.cyledex.reactModules.sensitiveInfo.SensitiveInfo
import com.cyledex.reactModules.sensitiveInfo.SensitiveInfoSingleton
import com.cyledex.realm.RealmBuilder
import com.cyledex.realm.RealmInstanceConfig
import com.cyledex.realm.schema.user.User
import com.cyledex.utils.config.SKServerConfig
import io.realm.kotlin.Realm
import java.io.IOException
import java.nio.charset.StandardCharsets
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.libsodium.jni.NaCl
import org.libsodium.jni.Sodium

class MessageFetcher(private val context: Context) {
    private val appContext = context.applicationContext
    private val client: OkHttpClient
    private val sodium: Sodium
    private val userDB: Realm
    private val sensitiveInfo: SensitiveInfo
    /**
     * getMessage needs this to be set, since it unwraps it with !!.
     */
    private val authToken: String?
    private val customGson: Gson

    init {
        client = OkHttpClient()
        sodium = NaCl.sodium()
        userDB = RealmBuilder(RealmInstanceConfig.UsersDB).build()
        sensitiveInfo = SensitiveInfoSingleton.getInstance(context)
        authToken = sensitiveInfo.loginToken

        // Customizing GSON to handle ByteArray
        val gsonBuilder = GsonBuilder()
        // Every ByteArray field, such as those in EText and ETimestamp, is read through
        // ByteArrayDeserializer instead of Gson's default array handling.
        gsonBuilder.registerTypeAdapter(ByteArray::class.java, ByteArrayDeserializer())
        customGson = gsonBuilder.create()
    }

    fun getDefaultPreviewType(): NotificationPreviewType {
        // The setting is stored as the enum's ordinal in string form. For example, "1" maps to
        // values()[1]. With no stored value the result is NameAndContent. A value that is not a
        // number, or an index out of range, throws.
        return sensitiveInfo["Notifications.previewType"]?.let {
            NotificationPreviewType.values()[it.toInt()]
        } ?: NotificationPreviewType.NameAndContent
    }

    /**
     * Gson target for the reply object; only its messages list is read.
     */
    private inner class MessagesResponse {
        var messages: List<EMessage>? = null
    }

    @Throws(IOException::class, JSONException::class)
    fun getMessage(messageId: String): EMessage? {
        val url = "${SKServerConfig.getInstance().serverUrl}/api/v1/messages"

        val json = try {
            JSONObject().put("ids", JSONArray().put(messageId))
        } catch (_: Throwable) {
            // If building the request JSON fails, the method returns null instead of throwing.
            return null
        }

        val body: RequestBody =
            json.toString().toRequestBody("application/json".toMediaType())

        val request: Request = Request.Builder()
            .url(url)
            .post(body)
            .addHeader("auth-token", authToken!!)
            .addHeader("Accept", "application/json")
            .addHeader("Content-type", "application/json")
            .build()

        // Blocking call. Network errors propagate as the IOException declared above.
        val response = client.newCall(request).execute()
        val responseText = response.body?.string()


        return try {
            // Takes the first message of the reply. A missing body, missing list, empty list or
            // unparseable body all give null.
            customGson.fromJson(responseText, MessagesResponse::class.java).messages?.getOrNull(0)
        } catch (e: Exception) {
            null
        }
    }

    @Throws(JSONException::class, IOException::class)
    fun getMessageContent(messageId: String, ssk: ByteArray, isDirect: Boolean): String? {
        // Returns null only when no message could be fetched. Once one is found, getMessageText
        // always returns some text.
        val message = getMessage(messageId) ?: return null
        return getMessageText(message, ssk, isDirect)
    }

    @Throws(JSONException::class)
    fun getMessageText(eMessage: EMessage, ssk: ByteArray, isDirect: Boolean): String {
        // Direct chats show no sender prefix, so the name lookup, which may hit the Realm or the
        // network, is skipped.
        val senderName = if (isDirect) null else getSenderName(eMessage.sender)
        if (eMessage.isDeleted) {
            // Deleted messages are not decrypted. The result is "<name>: Message deleted", or just
            // "Message deleted" in direct chats.
            return "${senderName?.let { "$it: " } ?: ""}Message deleted"
        }
        val eText = eMessage.eContent.eText
        val decryptedEText = decryptEText(eText, ssk)
        // A failed decryption and a missing "text" key both give empty text, which the next step
        // replaces.
        var text = (try {
            decryptedEText?.getString("text") ?: ""
        } catch (_: JSONException) {
            ""
        })

        if (text.isEmpty()) {
            // A non-null voiceMessage entry marks a voice note. Any other empty text is reported
            // as shared items.
            text = if (decryptedEText?.has("voiceMessage") == true && !decryptedEText.isNull("voiceMessage")) {
                "Voice message"
            } else "Shared items"
        }

        decryptedEText?.apply {
            if (has("markdown") && !isNull("markdown")) {
                // The markdown object is turned back into a string and parsed by customGson, so
                // its elements map to MarkdownElement.
                val markdown = customGson.fromJson(
                    (get("markdown") as JSONObject?).toString(),
                    Markdown::class.java
                )
                text = parseMarkdown(text, markdown)
            }
        }

        return "${senderName?.let { "$it: " } ?: ""}$text"
    }

    private fun decryptEText(eText: EText, ssk: ByteArray): JSONObject? {
        return try {
            // The output size is the ciphertext length minus the MAC length. For example, a
            // 56-byte ciphertext with a 16-byte MAC leaves 40 bytes of plaintext. A ciphertext
            // shorter than the MAC makes the size negative, which throws and gives null.
            val decrypted = ByteArray(eText.text.size - Sodium.crypto_box_macbytes())
            // Opens the secretbox with the shared key ssk and the message's own nonce.
            Sodium.crypto_secretbox_open_easy(
                decrypted,
                eText.text,
                eText.text.size,
                eText.Nonce,
                ssk
            )
            // The plaintext must be a JSON object. Any other bytes throw, and the method returns
            // null.
            JSONObject(String(decrypted, StandardCharsets.UTF_8))
        } catch (_: Throwable) {
            return null
        }
    }

    private fun getSenderName(senderId: String): String? {
        // first().find() gives null when no user has this _id.
        val user = userDB.query(
            User::class,
            "_id == $0",
            senderId
        ).first().find()

        if (user != null) {
            return user.profile?.names
        } else {
            // Unknown users are requested from the server. The result is not written back to the
            // Realm here.
            val userFromServer = ServerAPI.requestUser(senderId, sensitiveInfo)
            return userFromServer?.profile?.names
        }
    }

    // Blanks out the markdown marker characters around each styled range
    private fun parseMarkdown(text: String, markdown: Markdown): String {
        // Each char becomes its own string, so markers can be blanked to "" without shifting the
        // indices of later ranges.
        val characters = text.toCharArray().map { it.toString() }.toMutableList()

        for (textElement in markdown.elements) {
            // end is exclusive. For example, "**hi**" with start 0 and end 6 blanks indices 0, 1,
            // 4 and 5, leaving "hi".
            if (textElement.styles?.bold == true) {
                var start = textElement.start
                var end = textElement.end

                // The guard needs a non-empty list, an end inside the text and a range that is not
                // empty.
                if (characters.isNotEmpty() && characters.size >= end && start < end) {
                    characters[start] = ""
                    start += 1
                    characters[start] = ""

                    end -= 1
                    characters[end] = ""
                    end -= 1
                    characters[end] = ""
                }
            }
            if (textElement.styles?.italic == true) {
                var start = textElement.start
                var end = textElement.end

                if (characters.isNotEmpty() && characters.size >= end && start < end) {
                    // Italic uses one marker on each side. For example, "_a_" with start 0 and end
                    // 3 blanks indices 0 and 2.
                    characters[start] = ""
                    end -= 1
                    characters[end] = ""
                }
            }
            if (textElement.styles?.boldItalic == true) {
                var start = textElement.start
                var end = textElement.end

                if (characters.isNotEmpty() && characters.size >= end && start < end) {
                    // Three markers on each side. For example, "***x***" with start 0 and end 7
                    // blanks indices 0–2 and 4–6, leaving "x".
                    characters[start] = ""
                    start += 1
                    characters[start] = ""
                    start += 1
                    characters[start] = ""

                    end -= 1
                    characters[end] = ""
                    end -= 1
                    characters[end] = ""
                    end -= 1
                    characters[end] = ""
                }
            }
        }

        // Blanked slots disappear in the join, so the text gets shorter by the number of markers
        // removed.
        return characters.joinToString("")
    }
}
