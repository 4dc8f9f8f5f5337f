/*
 * invoke fetches a native list handle for the captured key, empties it and inserts every element
 * of the captured RealmAny, returning insertAll's result; the RealmAny argument passed to invoke
 * is never read.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmListT
import io.realm.kotlin.internal.realmAnyListOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

// Replaces the RealmAny list stored under the property key with the elements of the given RealmAny value.
class `ExternalLink$special$$inlined$setValue$io_realm_kotlin_library$51`(private val `$obj`: RealmObjectReference<*>, val `$key`: Long, val `$value`: Any?, val `$updatePolicy`: UpdatePolicy, val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Any> {
  override fun invoke(realmValue: RealmAny): Any {
    val output: NativePointer<RealmListT> = RealmInterop.realm_set_list_zFBQ1b0(`$obj`.objectPointer, `$key`)
    // Clearing first makes this a replacement, so no earlier elements stay in front of the new
    // ones.
    RealmInterop.realm_list_clear(output)
    // Index 0 in the emptied list keeps the source order; a captured value that is not a RealmAny
    // fails the cast.
    return realmAnyListOperator(`$obj`.mediator, `$obj`.owner, output, false, false).insertAll(0, (`$value` as RealmAny).asList(), `$updatePolicy`, `$cache`)
  }
}
