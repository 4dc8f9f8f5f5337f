/*
 * Replaces the dictionary held in one property of a managed object with the entries of a RealmAny
 * dictionary, and returns nothing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

internal class SharedFileSetAnyMap96(private val obj: RealmObjectReference<*>, private val key: PropertyKey, private val value: Any, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
    public override fun invoke(realmValue: RealmAny) {
        val dictionaryPointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Clearing first drops every old key, so afterwards the dictionary holds exactly the
        // entries that putAll writes.
        RealmInterop.realm_dictionary_clear(dictionaryPointer)
        // The entries come from the value given to the constructor, and updatePolicy and cache are
        // passed on unchanged; a value that is not a RealmAny fails the cast with
        // ClassCastException.
        realmAnyMapOperator(obj.mediator, obj.owner, dictionaryPointer, false, false).putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
