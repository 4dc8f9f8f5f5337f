/*
 * Reads the object stored under a key and Base64-decodes its "$binary" string into bytes.
 */
package com.cyledex.json

import android.util.Base64
import org.json.JSONObject

fun JSONObject.getByteArray(key: String): ByteArray {
    return Base64.decode(this.getJSONObject(key).getString("\$binary"), Base64.DEFAULT)
}
