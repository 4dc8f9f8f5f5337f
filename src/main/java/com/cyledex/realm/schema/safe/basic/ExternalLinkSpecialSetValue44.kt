/*
 * invoke fetches a native dictionary handle for the captured key, empties it and puts every entry
 * of the captured RealmAny through a map operator; the RealmAny argument passed to invoke is never
 * read.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

// Replaces the RealmAny dictionary stored under the property key with the entries of the given RealmAny value.
class `ExternalLink$special$$inlined$setValue$io_realm_kotlin_library$44`(private val `$obj`: RealmObjectReference<*>, val `$key`: Long, val `$value`: Any?, val `$updatePolicy`: UpdatePolicy, val `$cache`: MutableMap<BaseRealmObject, BaseRealmObject>) : Function1<RealmAny, Unit> {
  override fun invoke(realmValue: RealmAny): Unit {
    val output: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary_zFBQ1b0(`$obj`.objectPointer, `$key`)
    // Clearing first means keys missing from the new value do not survive the assignment.
    RealmInterop.realm_dictionary_clear(output)
    // The update policy and cache go to putAll for any realm objects among the values; a captured
    // value that is not a RealmAny fails the cast.
    realmAnyMapOperator(`$obj`.mediator, `$obj`.owner, output, false, false).putAll((`$value` as RealmAny).asDictionary(), `$updatePolicy`, `$cache`)
  }
}
