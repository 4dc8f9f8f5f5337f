// Uses Realm library internals.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.UnmanagedToManagedObjectCache
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.RealmAny

/**
 * Sets the mixed property with this key on a Folder to a dictionary taken from the captured value.
 * The property becomes a dictionary, is emptied, and is then filled by a RealmAny map operator.
 */
internal class FolderSpecialSetValue96(
    private val obj: RealmObjectReference<Folder>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: UnmanagedToManagedObjectCache
) : (RealmAny) -> Unit {
    override fun invoke(realmValue: RealmAny) {
        val dictionaryPointer = RealmInterop.realm_set_dictionary(
            obj.objectPointer,
            PropertyKey(key)
        )
        // Without this clear, entries from the previous dictionary would remain next to the new
        // ones.
        RealmInterop.realm_dictionary_clear(dictionaryPointer)
        // A value that is not a RealmAny fails the cast; updatePolicy and cache are handed to
        // putAll.
        realmAnyMapOperator(
            obj.mediator,
            obj.owner,
            dictionaryPointer,
            false,
            false,
        ).putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
