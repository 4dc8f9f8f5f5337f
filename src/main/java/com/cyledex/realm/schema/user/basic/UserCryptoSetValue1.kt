/*
 * Writes a RealmValue that is already in transport form into one property of a managed Realm
 * object, chosen by its numeric key, and is packaged as a function object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

internal class UserCryptoSetValue1(private val obj: RealmObjectReference<*>, private val key: Long) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) = setValueTransport(realmValue)

    /**
     * The raw Long is wrapped in a PropertyKey on each call, and RealmObjectHelper writes into the
     * captured object.
     */
    private fun setValueTransport(realmValue: RealmValue): Unit = RealmObjectHelper.setValueTransportByKey(this@UserCryptoSetValue1.obj, PropertyKey(key), realmValue)
}
