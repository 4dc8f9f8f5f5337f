package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.internal.interop.realm_value_t

public class ScalarSetterOne public constructor(
  private val target: RealmObjectReference, private val targetKey: Long
) : (RealmValue) -> Unit {
  /**
   * Unwraps the value to its native transport struct and writes it to the column at targetKey.
   */
  override fun invoke(realmValue: RealmValue): Unit = setTransport(realmValue.unbox_impl())

  public fun setTransport(realmValue: realm_value_t) {
    RealmObjectHelper.`setValueTransportByKey_WQPMd18$io_realm_kotlin_library`(target, targetKey, realmValue)
  }
}
