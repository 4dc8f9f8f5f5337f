// The setter works on realm-kotlin internals, as the generated accessors do.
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
 * Replaces the list stored in a [RealmAny] property with the list held by [value].
 */
class `File$special$$inlined$setValue$io_realm_kotlin_library$55`(private val obj: RealmObjectReference<*>, private val key: Long, private val value: Any?, private val updatePolicy: UpdatePolicy, private val cache: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Any> {
    /**
     * Replaces the property's contents with a list filled from the captured value and returns the
     * result of insertAll. realmValue does not feed the elements.
     */
    override fun invoke(realmValue: RealmAny): Any {
        // Gets a native handle to the list under this property key of obj, and every later step
        // works through it.
        val pointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(obj.objectPointer, PropertyKey(key))
        // Clearing first means the insert at 0 produces exactly value's elements. Example: an old
        // [p] with new [q, r] becomes [q, r] and not [q, r, p].
        RealmInterop.realm_list_clear(pointer)
        // Builds an operator over the native list, bound to obj's mediator and owner realm, which
        // performs the inserts.
        val operator = realmAnyListOperator(
                obj.mediator,
                obj.owner,
                pointer,
                false,
                false
        )
        // Throws if value is null or is not a RealmAny. The elements go in order starting at index
        // 0, and updatePolicy and cache are forwarded for elements that are realm objects.
        return operator.insertAll(0, (value as RealmAny).asList() as Collection<RealmAny?>, updatePolicy, cache)
    }
}
