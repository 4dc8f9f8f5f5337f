/*
 * Passes an already converted RealmValue straight to the property by key, with no object copying
 * or collection handling, so the caller must finish any conversion or import before invoke.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.message

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.types.BaseRealmObject

/**
 * Writes an already converted [RealmValue] to the property.
 */
class MessageSetValue45(obj: RealmObjectReference<BaseRealmObject>, key: PropertyKey):
    (RealmValue) -> Unit {
    private val obj = obj
    private val key = key
    override fun invoke(realmValue: RealmValue): Unit = RealmObjectHelper.setValueTransportByKey(obj, key, realmValue)
}
