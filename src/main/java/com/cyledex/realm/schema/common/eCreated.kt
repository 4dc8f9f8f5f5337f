package com.cyledex.realm.schema.common

import com.cyledex.json.getByteArray
import io.realm.kotlin.types.EmbeddedRealmObject
import org.json.JSONException
import org.json.JSONObject

/**
 * Embedded Realm object with three binary fields: at, nonce and signature.
 * The Realm compiler plugin generates the managed accessors and the companion schema.
 */
open class eCreated : EmbeddedRealmObject {
	companion object {
		@Throws(JSONException::class)
		fun fromJson(jsonObject: JSONObject): eCreated {
			return eCreated().apply {
				this.at =  jsonObject.getByteArray("at")
				this.nonce =  jsonObject.getByteArray("nonce")
				this.signature =  jsonObject.getByteArray("signature")
			}
		}
	}

	/**
	 * Unmanaged instances start with an empty array, not null. A managed instance can still read
	 * back null.
	 */
	var at: ByteArray? = ByteArray(0)

	var nonce: ByteArray? = ByteArray(0)

	var signature: ByteArray? = ByteArray(0)
}
