/*
 * Adds a Realm helper that returns the first object matching a query predicate, or null.
 */
package com.cyledex.realm

import io.realm.kotlin.Realm
import io.realm.kotlin.types.TypedRealmObject
import kotlin.reflect.KClass

fun <T : TypedRealmObject> Realm.findFirstBy(kClass: KClass<T>, predicate: String, vararg args: Any?): T? {
    return this.query(kClass, predicate, *args).first().find()
}
