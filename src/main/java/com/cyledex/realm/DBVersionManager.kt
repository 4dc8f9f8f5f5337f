/*
 * Loads a JSON map of versions from the app's assets once and looks them up by key, giving 0 for
 * absent keys or before init.
 */
package com.cyledex.realm

import android.content.Context
import org.json.JSONObject
import java.nio.charset.Charset

object DBVersionManager {
    private var versions: JSONObject? = null

    fun init(context: Context) {
        // Only the first call loads, and later calls keep the cached object.
        if (versions != null) return
        try {
            val inputStream = context.assets.open("db_versions.json")
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            val json = String(buffer, Charset.forName("UTF-8"))
            versions = JSONObject(json)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any read or parse failure leaves an empty object, so every lookup returns 0.
            versions = JSONObject()
        }
    }

    fun getVersion(key: String): Long {
        return versions?.optLong(key, 0L) ?: 0L // Return 0L if not found
    }
}
