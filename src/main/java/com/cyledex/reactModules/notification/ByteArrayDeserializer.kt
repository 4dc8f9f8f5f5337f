/*
 * Gson deserializer that turns a JSON object holding a Base64 string under the "$binary" key into
 * raw bytes. It only takes effect for ByteArray fields once it is registered on a Gson builder.
 */
package com.cyledex.reactModules.notification

import android.util.Base64
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * Reads the server's binary form {"$binary": "<Base64>"} into bytes, as JSONObject.getByteArray
 * does in json/Utils.kt.
 */
class ByteArrayDeserializer : JsonDeserializer<ByteArray> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ByteArray {
        try {
            // A non-object element, a missing key or malformed Base64 each ends in a
            // RuntimeException from Gson or android.util.Base64.
            return Base64.decode(json.asJsonObject.get("\$binary").asString, Base64.DEFAULT)
        } catch (e: RuntimeException) {
            // Rewrapping as JsonParseException gives Gson callers one exception type to catch,
            // with the original kept as the cause.
            throw JsonParseException("Expected {\"\$binary\": \"<Base64>\"}, got $json", e)
        }
    }
}
