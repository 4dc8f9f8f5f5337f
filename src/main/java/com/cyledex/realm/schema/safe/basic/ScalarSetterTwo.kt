/*
 * Writes a single value directly into the column at targetKey of a managed Realm object, as a
 * function value that takes a RealmValue already in native transport form.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.internal.interop.PropertyKey

public class ScalarSetterTwo public constructor(
  private val target: RealmObjectReference<*>, private val targetKey: Long
) : (RealmValue) -> Unit {
  /**
   * Writes the value as its native transport to the column at targetKey.
   */
  override fun invoke(realmValue: RealmValue): Unit = setTransport(realmValue)

  /**
   * invoke forwards here, and this class does no conversion or check before the native write by
   * key.
   */
  public fun setTransport(realmValue: RealmValue) {
    RealmObjectHelper.setValueTransportByKey(target, PropertyKey(targetKey), realmValue)
  }
}
