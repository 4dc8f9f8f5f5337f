/*
 * Replaces the list stored in an ExternalLink property with the elements of the RealmAny list held
 * in value. invoke fetches a native list handle for column key, clears it, then inserts every
 * element from index 0 under updatePolicy and the shared cache.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe.basic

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
 * Replaces the list stored under key with the elements of the RealmAny list in value.
 */
class ExternalLinkSetValue11(
    val obj: RealmObjectReference<ExternalLink>,
    val key: Long,
    val value: Any?,
    val updatePolicy: UpdatePolicy,
    val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : Function1<RealmAny, Any> {
    operator override fun invoke(realmValue: RealmAny): Any {
        val realmList: NativePointer<RealmListT> = RealmInterop.realm_set_list(
                this.obj.objectPointer,
                PropertyKey(this.key)
        )
        // Clearing first makes the insert at index 0 a full replacement rather than a prepend.
        RealmInterop.realm_list_clear(realmList)
        // value is cast only after the clear, so a non-RealmAny value throws with the list already
        // empty; the insertAll result is returned.
        return realmAnyListOperator(
                this.obj.mediator,
                this.obj.owner,
                realmList,
                false,
                false
        ).insertAll(0, (this.value as RealmAny).asList(), this.updatePolicy, this.cache)
    }
}
