/*
 * Passes the given RealmValue unchanged to setValueTransportByKey for the property at key, so any
 * conversion must happen before invoke is called.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

internal class UserProfileValueSetter65(private val obj: RealmObjectReference<*>, private val key: PropertyKey) : (RealmValue) -> Unit {
  override fun invoke(realmValue: RealmValue) {
  
  RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)}
  }
