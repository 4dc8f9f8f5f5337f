/*
 * Writes a transport-form RealmValue into one property of a managed Realm object, found by numeric
 * key, and is wrapped as a callable object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmValue

internal class UserCryptoSetValue13(private val obj: RealmObjectReference<*>, private val key: Long) : (RealmValue) -> Unit {
    override fun invoke(realmValue: RealmValue) = setValueTransport(realmValue)

    /**
     * Each call builds a PropertyKey from the stored Long and hands the write to RealmObjectHelper
     * for the captured object.
     */
    private fun setValueTransport(realmValue: RealmValue): Unit = RealmObjectHelper.setValueTransportByKey(this@UserCryptoSetValue13.obj, PropertyKey(key), realmValue)
}
