/*
 * Replaces the whole content of a dictionary-typed property on a stored object with the entries of
 * a RealmAny dictionary. It fetches the native map for the property at key, empties it, and then
 * copies every entry in. The suppression lets the file call the library's internal APIs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class ChunkDictionarySetter1(
    private val obj: RealmObjectReference<*>,
    private val key: PropertyKey,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val nativePointer: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, key)
        // Clearing first makes this a full replacement, since putAll alone would keep old keys
        // that are missing from the new dictionary.
        RealmInterop.realm_dictionary_clear(nativePointer)
        realmAnyMapOperator(obj.mediator, obj.owner, nativePointer, false, false)
            .putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
