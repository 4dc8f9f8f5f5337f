/*
 * Writes a RealmAny list, held in value since construction, into the FilePreview property
 * addressed by key; invoke ignores its own argument. It gets a native list for the property,
 * empties it, and inserts the elements through a RealmAny list operator with the stored update
 * policy and cache. It returns the result of insertAll.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmListT
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

public
class FilePreviewSetValue11(
    private val obj: RealmObjectReference<FilePreview>,
    private val key: kotlin.Long,
    private val value: kotlin.Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: kotlin.collections.MutableMap<BaseRealmObject, BaseRealmObject>
)  : kotlin.Function1<RealmAny, kotlin.Any?> {
    override fun invoke(realmValue: RealmAny): kotlin.Any? {
        // Replaces the stored list with the elements of the assigned RealmAny list
        val newlistPointer : NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        RealmInterop.realm_list_clear(newlistPointer)
        val insertListOperator = realmAnyListOperator(obj.mediator, obj.owner, newlistPointer, false, false)
        val insertList = (value as RealmAny).asList()
        // Inserting at index 0 into the emptied list keeps the source order: [a, b] is stored as
        // [a, b].
        return insertListOperator.insertAll(0, insertList, updatePolicy, cache)
    }
}
