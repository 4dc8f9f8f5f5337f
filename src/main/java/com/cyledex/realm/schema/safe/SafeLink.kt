package com.cyledex.realm.schema.safe

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey
import java.util.UUID

/** The class to describe the link and external user access details */
class SafeLink : RealmObject {

  /**
   * Each new instance gets a fresh random UUID string, so a copy of an existing link must have its
   * _id assigned, or Realm treats it as a separate object.
   */
  @PrimaryKey var _id: String = UUID.randomUUID().toString()

  /**
   * Indexed so queries that filter by name stay fast. Unlike _id, names need not be unique, and
   * the default is empty.
   */
  @Index var name: String = ""

  /** Type of access to the resource */
  var role: Int = 0

  /** Id of the user who is the owner of the resource */
  var owner: String = ""

  /** ECDH Secret Key for ECDH JWK */
  var ECDHSK: ByteArray = ByteArray(0)

  /** ECDSA Public Key for ECDSA JWK */
  var ECDSAPK: ByteArray = ByteArray(0)

  /** Revision number of resource */
  var revision: Int = 0

  /** Indicator denoting that the resource is a folder */
  var isFolder: Boolean = false

  /** Indicator denoting that the resource is shared */
  var isShared: Boolean = false

  /** Creation date time */
  var createdAt: Int = 0

  /** Last change datetime */
  var changedAt: Int = 0

  /** Original id of the resource on which the user has access */
  var originalId: String = ""

  /** String used for sorting */
  var sortingString: String = ""

  /** Who is an original owner */
  var originalOwner: String = ""

  /** Id of the parent folder */
  var parentFolderId: String = ""

  /* NAMES */

  var normalizedName: String = ""

  /** MIME type */
  var MIMEtype: String? = null

  /* INTERNAL ID LINKS */

  /** List of ancestor ids */
  var ancestors: RealmList<String?> = realmListOf()

  /* FAVORITES */

  /** Favorite ID */
  var favoriteId: String? = null
}
