/*
 * Replaces a list held in a RealmAny property of a managed SharedFolder. invoke gets a native list
 * pointer for the property at key and clears it. It then inserts every element of the captured
 * value at index zero, passing the update policy and object cache on to the insert.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

class SharedFolderSetList35(private val `obj`: io.realm.kotlin.internal.RealmObjectReference<SharedFolder>, private val key: kotlin.Long, private val `value`: kotlin.Any, private val updatePolicy: io.realm.kotlin.UpdatePolicy, private val cache: kotlin.collections.MutableMap<io.realm.kotlin.types.BaseRealmObject, io.realm.kotlin.types.BaseRealmObject>) : kotlin.jvm.functions.Function1<io.realm.kotlin.types.RealmAny, kotlin.Any?> {
  public override operator fun invoke(realmValue: io.realm.kotlin.types.RealmAny): kotlin.Any {
    val listPtr = io.realm.kotlin.internal.interop.RealmInterop.realm_set_list(obj.objectPointer, io.realm.kotlin.internal.interop.PropertyKey(key))
    // Clearing first means the stored list ends up holding only value's elements, in their order.
    io.realm.kotlin.internal.interop.RealmInterop.realm_list_clear(listPtr)
    return io.realm.kotlin.internal.realmAnyListOperator(
      obj.mediator,
      obj.owner,
      listPtr,
      false,
      false
    ).insertAll(0, (value as io.realm.kotlin.types.RealmAny).asList(), updatePolicy, cache)
  }
}
