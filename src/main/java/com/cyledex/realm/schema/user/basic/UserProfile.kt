/*
 * Holds a user's profile as a Realm object exposed through IUserProfile, with a default for every
 * field so an empty instance is valid. The companion factory is the only logic and fills just
 * names from JSON.
 */
package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import org.json.JSONObject

class UserProfile : RealmObject, IUserProfile {
    override var names: String = ""
    override var avatar: Boolean = false
    override var crypto: UserCrypto? = null
    override var isPublic: Boolean = false
    override var lastName: String? = null
    override var firstName: String? = null
    override var normalizedNames: String = ""
    override var isVisibleInCompany: Boolean = false
    override var isDeleted: Boolean = false
    override var isSharekeyTeam: Boolean = false
    override var isAvatarDownloadingFailed: Boolean = false
    override var email: String? = null
    override var pushIds: RealmList<String> = realmListOf()
    override var channels: RealmList<String> = realmListOf()
    override var username: String? = null
    override var headline: String? = null
    override var location: String? = null

    override var avatar_uri: String? = null

    override var storageLimit: Int = 0

    override var full_avatar_uri: String = ""

    /**
     * These two cached-name fields have no override, so they are reachable only through this
     * class, not IUserProfile.
     */
    @AndroidProperty
    var avatarCachedName: String? = null

    @AndroidProperty
    var fullAvatarCachedName: String = ""

    companion object {
        /**
         * Only names is read from the JSON; every other field keeps its declared default.
         */
        fun fromJson(jsonObject: JSONObject): UserProfile {
            val userProfile = UserProfile()
            // optString gives an empty string for a missing key, so a missing or empty names
            // throws; the plain Throwable escapes any catch (e: Exception).
            userProfile.names = jsonObject.optString("names").takeIf {it.isNotEmpty()} ?: throw Throwable("UserProfile.fromJson - no names")
            return userProfile
        }
    }
}
