/*
 * Replaces the list in one RealmAny property of a managed object. The property is set to a list,
 * cleared, then filled from the RealmAny given at construction, and the result of insertAll is
 * returned to the caller.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.safe

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

public class FolderSetValueLambda107(
    private val reference: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any?> {
    override fun invoke(realmValue: RealmAny): kotlin.Any? {
        val listPtr = RealmInterop.realm_set_list(reference.objectPointer, PropertyKey(key))
        // With the list emptied, insertion at index 0 leaves only the new elements: old [p, q]
        // with new [r, s] leaves [r, s].
        RealmInterop.realm_list_clear(listPtr)
        return realmAnyListOperator(
        reference.mediator,
        reference.owner,
        listPtr,
        false,
        false
    ).insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
