@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.RealmObjectCompanion
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectInternal
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.ClassInfo
import io.realm.kotlin.internal.interop.CollectionType
import io.realm.kotlin.internal.interop.JvmMemAllocator
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.PropertyType
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.RealmValue
import io.realm.kotlin.internal.interop.ValueType
import io.realm.kotlin.internal.schema.ClassMetadata
import io.realm.kotlin.internal.schema.PropertyMetadata
import io.realm.kotlin.internal.schema.RealmClassImpl
import io.realm.kotlin.internal.schema.createPropertyInfo
import io.realm.kotlin.schema.RealmClassKind
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1

/**
 * Embedded object with one Int field. While unmanaged it uses the plain backing field; once
 * managed, every access goes to the native store.
 */
public open class UserServices : EmbeddedRealmObject, RealmObjectInternal {
    public var tokenExpiresIn: Int = 0
      get() {
        // A null reference means the object is unmanaged, so the backing field holds the value.
        val obj = io_realm_kotlin_objectReference
        return if(obj == null) { 
            field
        } else { 
            val allocator: MemAllocator = JvmMemAllocator
            val key = obj.propertyInfoOrThrow("tokenExpiresIn").key
            val transport: RealmValue = RealmInterop.realm_get_value(allocator, obj.objectPointer, key)
            // A stored null maps to null; a null read fails on conversion to Int
            val value: Long? = if (transport.value.type == ValueType.RLM_TYPE_NULL.nativeValue) {
                null
            } else {
                transport.value.integer
            }
            // Integers are stored as 64-bit. toInt keeps only the low 32 bits, so a stored value
            // outside Int range wraps instead of failing.
            value!!.toInt()
        }
      }
      set(`value`) {
        val obj = io_realm_kotlin_objectReference
        if(obj == null) { 
            field = value
        } else { 
            // Widened to Long to match the stored integer type; the else branch below relies on
            // this.
            val realmValue: Any = value.toLong()
            // Fails before any write if the object is no longer valid.
            obj.checkValid()
            val key = obj.propertyInfoOrThrow("tokenExpiresIn").key
            
            val metadata: ClassMetadata = obj.metadata
            val primaryKey: PropertyKey? = metadata.primaryKeyProperty?.key
            // Writing a primary key in place is refused.
            if (primaryKey != null && key == primaryKey) {
                val property: PropertyMetadata? = metadata.get(primaryKey)
                throw IllegalArgumentException("Cannot update primary key property '${obj.className}.${property!!.name}'")
            }
            
            val updatePolicy = UpdatePolicy.ALL
            val newRealmValueCache = mutableMapOf<Any?, Any?>()

            // Transport memory belongs to this allocator until it is freed below.
            val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
            // Pick the transport matching the runtime type of the value
            when (realmValue) {
                is String -> RealmObjectHelper.setValueTransportByKey(
                    obj,
                    key,
                    allocator.stringTransport(realmValue),
                )
                is ByteArray -> RealmObjectHelper.setValueTransportByKey(
                    obj,
                    key,
                    allocator.byteArrayTransport(realmValue),
                )
                else -> RealmObjectHelper.setValueTransportByKey(
                    obj,
                    key,
                    allocator.longTransport(realmValue as Long),
                )
            }
            // Released after the write call has returned.
            allocator.free()
        }
      }

    /**
     * Null until the object becomes managed; both accessors branch on it.
     */
    public override var io_realm_kotlin_objectReference: RealmObjectReference<UserServices>? = null

    override fun equals(other: Any?): Boolean = RealmObjectHelper.realmEquals(this, other)

    override fun hashCode(): Int = RealmObjectHelper.realmHashCode(this)

    override fun toString(): String = RealmObjectHelper.realmToString(this)

    public companion object : RealmObjectCompanion {
        // Null because embedded objects have no primary key.
        public override val io_realm_kotlin_primaryKey: KMutableProperty1<UserServices, Any?>? = null

        public override val io_realm_kotlin_class: KClass<UserServices> = UserServices::class

        public override val io_realm_kotlin_className: String = "UserServices"

        // The name here must match the string passed to propertyInfoOrThrow, or the managed
        // accessors throw.
        public override val io_realm_kotlin_fields: Map<String, Pair<KClass<*>, KMutableProperty1<RealmObject, Any?>>> = mapOf(
            "tokenExpiresIn" to Pair<KClass<*>, KMutableProperty1<RealmObject, Any?>>(Int::class, UserServices::tokenExpiresIn as KMutableProperty1<RealmObject, Any?>)
        )

        public override val io_realm_kotlin_classKind: RealmClassKind = RealmClassKind.EMBEDDED

        public override fun io_realm_kotlin_newInstance(): Any = UserServices()

        // Declares one non-collection INT property, the same one listed in io_realm_kotlin_fields.
        public override fun io_realm_kotlin_schema(): Any = RealmClassImpl(
            ClassInfo.create(
                "UserServices",
                null,
                1L,
                true,
            ),
            listOf(createPropertyInfo("tokenExpiresIn", "", PropertyType.RLM_PROPERTY_TYPE_INT, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false)),
        )
    }
}
