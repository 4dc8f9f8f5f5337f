/*
 * Replaces a dictionary held in a RealmAny property of a managed SharedFolder. invoke gets a
 * native dictionary pointer for the property at key and clears it. It then puts every entry of the
 * captured value into it, passing the update policy and object cache on to putAll.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

class SharedFolderSetMap32(private val `obj`: io.realm.kotlin.internal.RealmObjectReference<SharedFolder>, private val key: kotlin.Long, private val `value`: kotlin.Any, private val updatePolicy: io.realm.kotlin.UpdatePolicy, private val cache: kotlin.collections.MutableMap<io.realm.kotlin.types.BaseRealmObject, io.realm.kotlin.types.BaseRealmObject>) : kotlin.jvm.functions.Function1<io.realm.kotlin.types.RealmAny, kotlin.Unit> {
  public override operator fun invoke(realmValue: io.realm.kotlin.types.RealmAny) {
    val dictPtr = io.realm.kotlin.internal.interop.RealmInterop.realm_set_dictionary(obj.objectPointer, io.realm.kotlin.internal.interop.PropertyKey(key))
    // Clearing first means no earlier key survives unless value holds it again.
    io.realm.kotlin.internal.interop.RealmInterop.realm_dictionary_clear(dictPtr)
    return io.realm.kotlin.internal.realmAnyMapOperator(
      obj.mediator,
      obj.owner,
      dictPtr,
      false,
      false
    ).putAll((value as io.realm.kotlin.types.RealmAny).asDictionary(), updatePolicy, cache)
  }
}
