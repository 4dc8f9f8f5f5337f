// Calls members that are internal to the Realm library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.RealmValue

/**
 * Binds obj and a column key so each call stores the passed RealmValue directly in that property.
 */
class ServiceMetaSpecialSetValue13(private val obj: RealmObjectReference<ServiceMeta>, private val key: Long) : Function1<RealmValue, Unit> {
  override fun invoke(value: RealmValue) {
    setValue(value)
  }
  /**
   * Delegates to the Realm helper with no allocation or conversion of its own.
   */
  private fun setValue(realmValue: RealmValue): Unit = RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
}
