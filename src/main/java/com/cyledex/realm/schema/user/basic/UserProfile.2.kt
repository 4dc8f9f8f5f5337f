/*
 * Holds a user's profile as an embedded Realm object and builds one from JSON. Only the names
 * field is read from the JSON, and every other field keeps its default.
 */
package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmList
import org.json.JSONObject

class UserProfile() : EmbeddedRealmObject {
    var names: String = ""
    var avatar: Boolean = false
    var crypto: UserCrypto? = null
    var isPublic: Boolean = false
    var lastName: String = ""
    var firstName: String = ""
    var normalizedNames: String = ""
    /**
     * Starts true, so a new profile counts as visible until this is set to false.
     */
    var isVisibleInCompany: Boolean = true
    var isDeleted: Boolean = false
    var isSharekeyTeam: Boolean = false
    var isAvatarDownloadingFailed: Boolean = false
    var email: String? = null
    var pushIds: RealmList<String> = realmListOf()
    var channels: RealmList<String> = realmListOf()
    var username: String? = null
    var headline: String? = null
    var location: String? = null
    var avatar_uri: String? = null
    var storageLimit: Int = 0
    var full_avatar_uri: String? = null
    var avatarCachedName: String? = null
    var fullAvatarCachedName: String? = null

    companion object {
        fun fromJson(jsonObject: JSONObject): UserProfile {
            val userProfile = UserProfile()
            // A missing or empty names value throws a plain Throwable rather than an Exception, so
            // callers catching only Exception won't catch it.
            userProfile.names = jsonObject.optString("names").takeIf {it.isNotEmpty()} ?: throw Throwable("UserProfile.fromJson - no names")
            return userProfile
        }
    }
}
