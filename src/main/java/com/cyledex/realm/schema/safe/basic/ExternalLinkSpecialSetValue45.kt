/*
 * Writes an already converted native value into one property of the captured object, chosen by the
 * captured key; invoke unwraps the RealmValue, and the object helper stores it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.internal.interop.realm_value_t

class `ExternalLink$special$$inlined$setValue$io_realm_kotlin_library$45`(private val _obj: RealmObjectReference<*>, val `$_propertyKey`: Long) : Function1<RealmValue, Unit> {
  /**
   * unbox_impl exposes the raw realm_value_t held inside the inline wrapper.
   */
  override fun invoke(realmValue: RealmValue): Unit = invoke_28b4FhY(realmValue.unbox_impl())

  fun invoke_28b4FhY(newValue: realm_value_t): Unit {
    RealmObjectHelper.`setValueTransportByKey_WQPMd18$io_realm_kotlin_library`(_obj, `$_propertyKey`, newValue)
  }
}
