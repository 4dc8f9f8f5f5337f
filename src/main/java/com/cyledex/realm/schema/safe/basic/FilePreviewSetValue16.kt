/*
 * Writes a RealmAny dictionary, held in value since construction, into the FilePreview property
 * addressed by key; invoke ignores its argument. It obtains a native dictionary for the property,
 * empties it, and copies every entry across with putAll through a RealmAny map operator. The
 * stored update policy and cache are passed on.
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

public
class FilePreviewSetValue16(
    private val obj: RealmObjectReference<FilePreview>,
    private val key: kotlin.Long,
    private val value: kotlin.Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: kotlin.collections.MutableMap<BaseRealmObject, BaseRealmObject>
)  : kotlin.Function1<RealmAny, kotlin.Unit> {
    override fun invoke(realmValue: RealmAny) {
        // Replaces the stored dictionary with the entries of the assigned RealmAny dictionary
        val newDictionaryPointer : NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Emptying first means keys absent from the assigned dictionary do not survive: old {x, y}
        // with new {y} leaves only y.
        RealmInterop.realm_dictionary_clear(newDictionaryPointer)
        val insertDictionaryOperator = realmAnyMapOperator(obj.mediator, obj.owner, newDictionaryPointer, false, false)
        val insertDictionary = (value as RealmAny).asDictionary()
        insertDictionaryOperator.putAll(insertDictionary, updatePolicy, cache)
    }
}
