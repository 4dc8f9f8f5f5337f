@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.message.basic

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
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1

/**
 * Embedded object with two optional strings. While unmanaged it keeps values in its backing
 * fields. Once managed, every read and write goes straight to the realm through
 * io_realm_kotlin_objectReference.
 */
public class SystemMessageDataProcessInfo : EmbeddedRealmObject, RealmObjectInternal {
    public var channelOldName: String? = null
        get() {
            // Unmanaged objects keep their value in the backing field
            val objectReference = io_realm_kotlin_objectReference ?: return field
            // Reads need no tracked allocator, so nothing has to be freed after realm_get_value.
            val allocator: MemAllocator = JvmMemAllocator
            val key: PropertyKey = objectReference.propertyInfoOrThrow("channelOldName").key
            val transport: RealmValue = RealmInterop.realm_get_value(allocator, objectReference.objectPointer, key)
            // A stored null comes back as an RLM_TYPE_NULL transport and is mapped to Kotlin null,
            // not an empty string.
            return if (transport.value.type == ValueType.RLM_TYPE_NULL.nativeValue) null else transport.value.string
        }
        set(value) {
            // A null reference means the object is not yet managed, so the value only lands in the
            // backing field.
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
                return
            }
            // Throws before touching native memory if the owning realm or object is no longer
            // valid.
            objectReference.checkValid()
            val key: PropertyKey = objectReference.propertyInfoOrThrow("channelOldName").key
            val metadata: ClassMetadata = objectReference.metadata
            val primaryKeyProperty: PropertyMetadata? = metadata.primaryKeyProperty
            val primaryKey: PropertyKey? = primaryKeyProperty?.key
            // The schema below declares no primary key, so this guard only throws if the metadata
            // reports one for this property.
            if (primaryKey != null && key == primaryKey) {
                val name = metadata[primaryKey]!!.name
                throw IllegalArgumentException("Cannot update primary key property '" + objectReference.className + "." + name + "'")
            }
            // The tracking allocator owns the native string copy until free() runs after the
            // write.
            val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
            // Null is written as an explicit null transport, which the nullable schema entry
            // permits.
            if (value == null) {
                RealmObjectHelper.setValueTransportByKey(objectReference, key, allocator.nullTransport())
            } else {
                RealmObjectHelper.setValueTransportByKey(objectReference, key, allocator.stringTransport(value))
            }
            allocator.free()
        }

    public var channelNewName: String? = null
        get() {
            // Unmanaged objects keep their value in the backing field
            val objectReference = io_realm_kotlin_objectReference ?: return field
            val allocator: MemAllocator = JvmMemAllocator
            val key: PropertyKey = objectReference.propertyInfoOrThrow("channelNewName").key
            val transport: RealmValue = RealmInterop.realm_get_value(allocator, objectReference.objectPointer, key)
            return if (transport.value.type == ValueType.RLM_TYPE_NULL.nativeValue) null else transport.value.string
        }
        set(value) {
            // Same unmanaged rule as channelOldName: with no reference, only the backing field
            // changes.
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
                return
            }
            objectReference.checkValid()
            val key: PropertyKey = objectReference.propertyInfoOrThrow("channelNewName").key
            val metadata: ClassMetadata = objectReference.metadata
            val primaryKeyProperty: PropertyMetadata? = metadata.primaryKeyProperty
            val primaryKey: PropertyKey? = primaryKeyProperty?.key
            if (primaryKey != null && key == primaryKey) {
                val name = metadata[primaryKey]!!.name
                throw IllegalArgumentException("Cannot update primary key property '" + objectReference.className + "." + name + "'")
            }
            // The allocator is released right after the write, so the transport must not be kept
            // past this setter.
            val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
            if (value == null) {
                RealmObjectHelper.setValueTransportByKey(objectReference, key, allocator.nullTransport())
            } else {
                RealmObjectHelper.setValueTransportByKey(objectReference, key, allocator.stringTransport(value))
            }
            allocator.free()
        }

    /**
     * Equality, hashing and text form are all delegated to the same helper, so they follow the
     * library's rules for managed and unmanaged instances.
     */
    override fun equals(other: Any?): Boolean = RealmObjectHelper.realmEquals(
            this,
            other
    )

    override fun hashCode(): Int = RealmObjectHelper.realmHashCode(this)

    override fun toString(): String = RealmObjectHelper.realmToString(this)

    public companion object : RealmObjectCompanion {
        // Realm creates instances through this no-argument constructor call.
        override fun `io_realm_kotlin_newInstance`(): Any = SystemMessageDataProcessInfo()

        // The property count 2 must match the number of entries in the list. Both entries are
        // nullable strings with no index and no link target, matching the String? fields.
        override fun `io_realm_kotlin_schema`(): RealmClassImpl = RealmClassImpl(
            ClassInfo.create("SystemMessageDataProcessInfo", null, 2, true),
            listOf(createPropertyInfo("channelOldName", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
            createPropertyInfo("channelNewName", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false))
        )

        // Embedded classes carry no primary key.
        override val `io_realm_kotlin_primaryKey`: KMutableProperty1<SystemMessageDataProcessInfo, Any?>? = null

        override val `io_realm_kotlin_className`: String = "SystemMessageDataProcessInfo"

        override val `io_realm_kotlin_class`: KClass<SystemMessageDataProcessInfo> = SystemMessageDataProcessInfo::class

        // Keys must equal the schema property names. The cast only widens the receiver type so
        // both accessors fit one map.
        @Suppress("UNCHECKED_CAST")
        override val `io_realm_kotlin_fields`: Map<String, Pair<KClass<*>, KMutableProperty1<RealmObject, Any?>>> = mapOf("channelOldName" to Pair(String::class, SystemMessageDataProcessInfo::channelOldName as KMutableProperty1<RealmObject, Any?>), "channelNewName" to Pair(String::class, SystemMessageDataProcessInfo::channelNewName as KMutableProperty1<RealmObject, Any?>))

        // EMBEDDED means instances exist only inside a parent object, never on their own.
        override val `io_realm_kotlin_classKind`: RealmClassKind = RealmClassKind.EMBEDDED
    }

    /**
     * Null while unmanaged. Every accessor above branches on this.
     */
    override var `io_realm_kotlin_objectReference`: RealmObjectReference<out BaseRealmObject>? = null
}
