/*
 * Replaces a list property of a managed Realm object with the elements of the RealmAny list given
 * at construction, and returns what insertAll reports.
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

class FolderSetValue79(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>,
) : (RealmAny) -> Any? {

    override fun invoke(
        realmValue: RealmAny,
    ): Any? {
        val listReference =
            RealmInterop.realm_set_list(
                obj.objectPointer,
                PropertyKey(key),
            )
        // Clearing before inserting leaves exactly the new elements, with none kept from before.
        RealmInterop.realm_list_clear(listReference)
        // value must be a RealmAny holding a list; a null or non-RealmAny value makes this cast
        // throw, and by then the list is already empty.
        return realmAnyListOperator(
            obj.mediator,
            obj
                .owner,
            listReference,
            false,
            false,
        ).insertAll(
            0,
            (value as RealmAny).asList(),
            updatePolicy,
            cache,
        )
    }
}
