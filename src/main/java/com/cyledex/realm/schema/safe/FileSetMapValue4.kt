/*
 * Overwrites a RealmAny dictionary property of a managed object with the dictionary inside the
 * stored value, and returns nothing. The update policy and the shared cache go to putAll for
 * importing any objects. Suppressing the visibility errors lets the file use internal library
 * members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

public class FileSetMapValue4 public constructor(
    private val obj: RealmObjectReference<out BaseRealmObject>,
    private val key: Long,
    private val `value`: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    override fun invoke(realmValue: RealmAny): Unit {
        val nativePointer = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Clearing first drops keys that are absent from the stored dictionary, so putAll leaves
        // exactly its entries. The stored value must be a RealmAny, or the cast throws.
        RealmInterop.realm_dictionary_clear(nativePointer)
        realmAnyMapOperator(obj.mediator, obj.owner, nativePointer,
                false, false).putAll((this.value as RealmAny).asDictionary(),
                updatePolicy, cache)
    }
}
