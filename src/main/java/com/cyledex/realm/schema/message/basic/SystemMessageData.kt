/*
 * Holds a system message's fields as a Realm embedded object, stored within its parent object
 * rather than on its own.
 */
package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.types.EmbeddedRealmObject

public open class SystemMessageData() : EmbeddedRealmObject {
  /**
   * Non-nullable, so it starts as an empty string until assigned; the other fields default to
   * null.
   */
  public var type: String = ""

  public var duration: Int? = null

  public var initiatorId: String? = null

  public var participantId: String? = null

  public var processInfo: SystemMessageDataProcessInfo? = null
}
