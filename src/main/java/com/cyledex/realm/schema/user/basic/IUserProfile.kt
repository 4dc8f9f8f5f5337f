/*
 * Interface of the profile properties UserProfile stores, so profile data can be read or set
 * through this type. Every member is a mutable var, so an implementer must back each one with
 * settable storage. The two RealmList members tie implementers to Realm's list type.
 */
package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.types.RealmList

/**
 * The profile fields of a user, as UserProfile stores them.
 */
interface IUserProfile {
    var names: String
    var avatar: Boolean
    var crypto: UserCrypto?
    var isPublic: Boolean
    var lastName: String?
    var firstName: String?
    var normalizedNames: String
    var isVisibleInCompany: Boolean
    var isDeleted: Boolean
    var isSharekeyTeam: Boolean
    var isAvatarDownloadingFailed: Boolean
    var email: String?
    var pushIds: RealmList<String>
    var channels: RealmList<String>
    var username: String?
    var headline: String?
    var location: String?
    var avatar_uri: String?
    var storageLimit: Int
    /**
     * Non-null, unlike avatar_uri, so an implementer must always hold a string here.
     */
    var full_avatar_uri: String
}
