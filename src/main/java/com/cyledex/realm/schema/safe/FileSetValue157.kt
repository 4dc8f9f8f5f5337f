/*
 * Writes an already converted RealmValue straight into one property of a managed object. The Long
 * key is wrapped as a PropertyKey to name the property, and invoke adds no checks or conversion of
 * its own.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

class FileSetValue157 : Function1<RealmValue, Unit> {
    private val obj: RealmObjectReference<*>
    private val key: Long

    constructor(obj: RealmObjectReference<*>, key: Long) : super() {
        this.obj = obj
        this.key = key
    }

    override fun invoke(realmValue: RealmValue) {
        RealmObjectHelper.setValueTransportByKey(obj, PropertyKey(key), realmValue)
    }
}
