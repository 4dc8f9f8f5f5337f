/*
 * Callable that replaces a RealmAny property of a managed object with a dictionary built from the
 * value captured at construction; the invoke argument is ignored. The stored dictionary is
 * cleared, then every entry is copied in through a RealmAny map operator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

internal class ContactConnectedSetValueLibrary12(private val obj: RealmObjectReference<BaseRealmObject>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        obj.apply {
            // Replace the stored dictionary with an empty one, then copy the new entries in
            val pointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(objectPointer, PropertyKey(key))
            RealmInterop.realm_dictionary_clear(pointer)
            val operator = realmAnyMapOperator (
                mediator,
                owner,
                pointer,
                false,
                false
            )
            // value must be a RealmAny, otherwise the cast throws ClassCastException; updatePolicy
            // and cache are passed to putAll unchanged.
            operator.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
        }
    }
}
