// Calls into realm-kotlin internals.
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
 * Callback that replaces a list property on the stored object with the contents of the stored
 * RealmAny value.
 */
class SafeLinkSetValue11(
  private val obj: RealmObjectReference<*>,
  private val key: Long,
  private val value: Any,
  private val updatePolicy: UpdatePolicy,
  private val cache: MutableMap<BaseRealmObject, BaseRealmObject>
) : (RealmAny) -> Any {
  public override fun invoke(realmValue: RealmAny): Any {
    val pointer: NativePointer<RealmListT> = RealmInterop.realm_set_list(this.obj.objectPointer, PropertyKey(this.key))
    // Clearing first makes the insert below replace the old elements rather than add to them.
    RealmInterop.realm_list_clear(pointer)
    // Returns the result of insertAll; the elements come from the stored value, which must be a
    // RealmAny or the cast throws.
    return realmAnyListOperator(this.obj.mediator, this.obj.owner, pointer, false,
        false).insertAll(0, (this.value as RealmAny).asList(), this.updatePolicy, this.cache)
  }
}
