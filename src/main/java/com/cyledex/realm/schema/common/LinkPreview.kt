package com.cyledex.realm.schema.common

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmList

// Realm's compiler plugin generates the managed accessors and the companion schema for these properties.
public open class LinkPreview : EmbeddedRealmObject {
  public var url: UrlParsed? = null

  public var closed: Boolean = false

  /**
   * Starts as an empty list rather than null, because Realm list properties cannot be nullable.
   */
  public var twitterLabels: RealmList<TwitterCard> = realmListOf()

  public var image: String? = null

  public var title: String? = null

  public var favicon: String? = null

  public var siteName: String? = null

  /**
   * Nullable, so an unknown size stays distinct from zero.
   */
  public var imageWidth: Int? = null

  public var imageHeight: Int? = null

  public var descriptionField: String? = null
}
