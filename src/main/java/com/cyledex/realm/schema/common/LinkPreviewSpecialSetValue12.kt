@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.common

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * Sets the dictionary held by a [RealmAny] on a property of a [LinkPreview], given by its key.
 */
class LinkPreviewSpecialSetValue12(
    private val obj: RealmObjectReference<LinkPreview>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    /**
     * The entries come from the constructor's value, not from realmValue.
     */
    override fun invoke(realmValue: RealmAny) {
        // Set the property to a dictionary
        val dicPtr: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))

        // Clear the dictionary before adding the entries
        RealmInterop.realm_dictionary_clear(dicPtr)
        // After the clear, only the source entries remain. A null or non-RealmAny value throws.
        realmAnyMapOperator(obj.mediator, obj.owner, dicPtr, false, false)
            .putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
