// Calls into realm-kotlin internals.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

/**
 * Callback that writes a given RealmValue into the property with the stored key on the stored
 * object.
 */
class SafeLinkSetValue1(
  private val obj: RealmObjectReference<*>,
  private val key: Long
) : (RealmValue) -> Unit {
  public override fun invoke(realmValue: RealmValue) {
    // Wraps the Long key as a PropertyKey; the value passes through unconverted.
    RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
  }
}
