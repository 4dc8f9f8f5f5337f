/*
 * Overwrites the list in the property with the elements of the RealmAny list held in value; the
 * argument it is not read.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.internal.interop.PropertyKey

// Replaces the list stored in the property with the elements of the RealmAny list value.
internal class `SharedFolder$special$$inlined$setValue$io_realm_kotlin_library$55`(
    private val obj: io.realm.kotlin.internal.RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: io.realm.kotlin.UpdatePolicy,
    private val cache: kotlin.collections.MutableMap<io.realm.kotlin.types.BaseRealmObject, io.realm.kotlin.types.BaseRealmObject>
): (io.realm.kotlin.types.RealmAny) -> Any {
    override fun invoke(it: io.realm.kotlin.types.RealmAny): Any {
      val listPtr = io.realm.kotlin.internal.interop.RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
      // Clearing before inserting at index 0 ensures the list ends up holding only the new
      // elements, in their order.
      io.realm.kotlin.internal.interop.RealmInterop.realm_list_clear(listPtr)
      // value must be a RealmAny, or the cast throws ClassCastException after the list has already
      // been cleared.
      return io.realm.kotlin.internal.realmAnyListOperator(obj.mediator,obj.owner,listPtr,false,false).insertAll(0,(value as io.realm.kotlin.types.RealmAny).asList(),updatePolicy, cache)
    }
}
