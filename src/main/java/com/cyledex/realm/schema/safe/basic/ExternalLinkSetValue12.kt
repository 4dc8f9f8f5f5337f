@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmMapT
import io.realm.kotlin.internal.realmAnyMapOperator
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny

/**
 * Replaces the dictionary stored under key with the entries of the RealmAny dictionary in value.
 */
class ExternalLinkSetValue12(
    val obj: RealmObjectReference<ExternalLink>,
    val key: Long,
    val value: Any?,
    val updatePolicy: UpdatePolicy,
    val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Unit> {
    operator override fun invoke(realmValue: RealmAny): Unit {
        // Gets a native dictionary handle for column key; all further writes go through it.
        val realmDictionary: NativePointer<RealmMapT> = RealmInterop.realm_set_dictionary(
                this.obj.objectPointer,
                PropertyKey(this.key)
        )
        // Cleared before putAll, so keys missing from the new dictionary do not survive.
        RealmInterop.realm_dictionary_clear(realmDictionary)
        // value is cast only after clearing, so a non-RealmAny value throws with the dictionary
        // already empty.
        realmAnyMapOperator(
                this.obj.mediator,
                this.obj.owner,
                realmDictionary,
                false,
                false
        ).putAll((this.value as RealmAny).asDictionary(), this.updatePolicy, this.cache)
    }
}
