/*
 * Overwrites the dictionary in the property with the entries of the RealmAny dictionary held in
 * value; the argument it is not read.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

import io.realm.kotlin.internal.interop.PropertyKey

// Replaces the dictionary stored in the property with the entries of the RealmAny dictionary value.
internal class `SharedFolder$special$$inlined$setValue$io_realm_kotlin_library$56`(
    private val obj: io.realm.kotlin.internal.RealmObjectReference<*>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: io.realm.kotlin.UpdatePolicy,
    private val cache: kotlin.collections.MutableMap<io.realm.kotlin.types.BaseRealmObject, io.realm.kotlin.types.BaseRealmObject>
): (io.realm.kotlin.types.RealmAny) -> Unit {
    override fun invoke(it: io.realm.kotlin.types.RealmAny) {
      val dictPtr = io.realm.kotlin.internal.interop.RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
      // Clearing first ensures that after putAll only the new entries remain, with no keys kept
      // from earlier contents.
      io.realm.kotlin.internal.interop.RealmInterop.realm_dictionary_clear(dictPtr)
      // value must be a RealmAny, or the cast throws ClassCastException after the dictionary has
      // already been cleared.
      io.realm.kotlin.internal.realmAnyMapOperator(obj.mediator,obj.owner,dictPtr,false,false).putAll((value as io.realm.kotlin.types.RealmAny).asDictionary(),updatePolicy, cache)
    }
}
