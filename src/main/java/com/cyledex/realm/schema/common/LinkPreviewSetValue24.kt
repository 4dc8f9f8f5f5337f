// Realm's inlined accessors call the library's internal API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.common

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * Replaces a dictionary-valued property of a managed LinkPreview, found by key, with the entries
 * of the RealmAny held in value.
 */
class LinkPreviewSetValue24(
    private val obj: RealmObjectReference<LinkPreview>,
    private val key: Long,
    private val value: Any?,
    private val updatePolicy: UpdatePolicy,
    private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    /**
     * Gets the native dictionary at key, clears it, wraps it in a RealmAny map operator bound to
     * the object's owner, then puts every entry of value's dictionary using updatePolicy and
     * cache. A value that is not a RealmAny fails the cast with ClassCastException.
     */
    override fun invoke(realmValue: RealmAny) {
        val dictionary = RealmInterop.realm_set_dictionary(obj.objectPointer, PropertyKey(key))
        // Without the clear, putAll would merge: for example, old {a:1} and value {b:2} would end
        // as {a:1, b:2} instead of {b:2}.
        RealmInterop.realm_dictionary_clear(dictionary)
        val mediator = obj.mediator
        val managedDictionary = realmAnyMapOperator(
            mediator,
            obj.owner,
            dictionary,
            false,
            false
        )
        managedDictionary.putAll((value as RealmAny).asDictionary(), updatePolicy, cache)
    }
}
