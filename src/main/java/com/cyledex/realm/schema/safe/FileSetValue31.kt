// Calls into Realm's internal API, as the Realm compiler plugin does for generated accessors.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe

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
 * Writes the list wrapped in the captured RealmAny value into property key of obj, replacing the
 * old contents. realmValue is ignored, and a value that is not a RealmAny throws
 * ClassCastException at the cast.
 */
class `File$special$$inlined$setValue$io_realm_kotlin_library$31`(
    private val obj: RealmObjectReference<*>,
    private val key: Long,
    private val value: Any,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any> {

    override fun invoke(realmValue: RealmAny): Any {
        val childNativePointer: NativePointer<RealmListT> =
            RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // The list is emptied before inserting, so for value [a, b, c] the insert at index 0
        // yields exactly [a, b, c] and no old elements are left.
        RealmInterop.realm_list_clear(childNativePointer)
        val operator =
            realmAnyListOperator(obj.mediator,
                obj.owner,
                childNativePointer,
                false,
                false)
        val value = (value as RealmAny).asList()

        val col = operator
        val idx = 0
        // Every element insert uses the same updatePolicy and cache, and the value of insertAll is
        // returned as it is.
        return col.insertAll(idx, value, updatePolicy, cache)
    }
}
