/*
 * Overwrites a list-typed property of a managed Message, located by key, with the list carried in
 * value. The property gets a list, the list is cleared, and all of value's elements are inserted
 * starting at index 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

class MessageSetValueList15(
    private val obj: RealmObjectReference<Message>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any {
    override fun invoke(realmValue: RealmAny): Any {
        val pointer = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // The clear makes the stored list match value exactly; a value that is not a RealmAny
        // fails on the cast before anything is inserted.
        RealmInterop.realm_list_clear(pointer)
        return realmAnyListOperator(obj.mediator, obj.owner, pointer, false, false)
            .insertAll(0, (value as RealmAny).asList(), updatePolicy, cache)
    }
}
