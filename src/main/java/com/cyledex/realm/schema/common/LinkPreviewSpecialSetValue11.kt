@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.common

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmListT
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * Sets the list held by a [RealmAny] on a property of a [LinkPreview], given by its key.
 */
class LinkPreviewSpecialSetValue11(
    private val obj: RealmObjectReference<LinkPreview>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any> {
    /**
     * The list elements come from the constructor's value, not from realmValue.
     */
    override fun invoke(realmValue: RealmAny): Any {
        // Set the property to a list
        val listPtr: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))

        // Clear the list before inserting the elements
        RealmInterop.realm_list_clear(listPtr)
        // Inserting at 0 into the emptied list keeps the source order. A null or non-RealmAny
        // value throws.
        return realmAnyListOperator(obj.mediator, obj.owner, listPtr, false, false)
            .insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
