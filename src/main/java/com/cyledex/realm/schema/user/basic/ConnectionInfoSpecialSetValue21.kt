/*
 * Writes an already converted RealmValue into the managed object's property found by key, through
 * Realm's internal setValueTransportByKey; the suppression gives the file access to those
 * internals.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.types.BaseRealmObject

class ConnectionInfoSpecialSetValue21(private val `obj`: RealmObjectReference<out BaseRealmObject>, private val key: Long) :
    (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue): Unit =
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
  }
