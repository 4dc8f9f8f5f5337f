/*
 * Replaces the dictionary in one RealmAny property of a managed object. The property is set to a
 * dictionary, emptied, then filled from the RealmAny captured at construction, with updatePolicy
 * and cache forwarded to putAll.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.safe

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

public class FolderSetValueLambda100(
    private val reference: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny): Unit {
        val dictionaryPtr = RealmInterop.realm_set_dictionary(reference.objectPointer, PropertyKey(key))
        // Clearing first makes this a replacement rather than a merge: old keys {a, b} with new
        // {b, c} leave {b, c}.
        RealmInterop.realm_dictionary_clear(dictionaryPtr)
        // If value is not a RealmAny the cast throws only after the clear has run.
        realmAnyMapOperator(
        reference.mediator,
        reference.owner,
        dictionaryPtr,
        false,
        false
    ).putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
