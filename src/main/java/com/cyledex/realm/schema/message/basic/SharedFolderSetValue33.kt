/*
 * Writes an already built RealmValue straight into the SharedFolder property at key. It does no
 * conversion, copying or owner check of its own.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

class SharedFolderSetValue33(private val `obj`: io.realm.kotlin.internal.RealmObjectReference<SharedFolder>, private val key: kotlin.Long) : kotlin.jvm.functions.Function1<io.realm.kotlin.internal.interop.RealmValue, kotlin.Unit> {
  public override operator fun invoke(realmValue: io.realm.kotlin.internal.interop.RealmValue) {
    // The caller owns realmValue's memory, because nothing here frees it.
    io.realm.kotlin.internal.RealmObjectHelper.setValueTransportByKey(obj, io.realm.kotlin.internal.interop.PropertyKey(key), realmValue)
  }
}
