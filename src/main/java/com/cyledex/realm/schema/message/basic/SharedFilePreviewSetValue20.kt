/*
 * Overwrites a dictionary property of a managed object with the captured RealmAny dictionary, as a
 * callback on a RealmAny. Internal Realm API is reached through the file-level suppression.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

public class SharedFilePreviewSetValue20 public constructor(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : kotlin.Function1<RealmAny, kotlin.Unit> {
    override fun invoke(realmValue: RealmAny): kotlin.Unit {
        val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Emptying the dictionary first turns putAll into a replacement rather than a merge. For
        // example, old {k1, k2} and new {k2} end as {k2}.
        RealmInterop.realm_dictionary_clear(nativePointer)
        realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            nativePointer,
            false,
            false
        ).putAll(
            (value as RealmAny).asDictionary() as Map<String, RealmAny?>,
            updatePolicy,
            cache)
    }
}
