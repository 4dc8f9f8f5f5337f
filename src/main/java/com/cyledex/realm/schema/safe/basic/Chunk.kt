@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe.basic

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
import io.realm.kotlin.internal.schema.RealmClassImpl
import io.realm.kotlin.internal.schema.createPropertyInfo
import io.realm.kotlin.schema.RealmClassKind
import io.realm.kotlin.types.RealmObject
import java.util.UUID
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1

/**
 * Stored object with primary key id, a required Int offset and nullable nonce and signature. Each
 * accessor keeps a backing field while unmanaged and goes through the object reference once
 * managed.
 */
public class Chunk : RealmObject, RealmObjectInternal {
    // Unmanaged instances use the backing field; managed ones read and write through the object reference.
    public var id: String = UUID.randomUUID().toString()
        get() {
            val reference = io_realm_kotlin_objectReference ?: return field
            val allocator: MemAllocator = JvmMemAllocator
            // The key is looked up by property name, so this string must match the name in the
            // fields map and in the schema below.
            val key: PropertyKey = reference.propertyInfoOrThrow("id").key
            val realmValue: RealmValue = with(RealmInterop) {
                allocator.realm_get_value(reference.objectPointer, key)
            }
            // A stored null is cast to String and throws here; the schema marks id as
            // non-nullable, so a managed row should always hold a string.
            return (if (realmValue.value.type == ValueType.RLM_TYPE_NULL.nativeValue) null
            else realmValue.value.string) as String
        }
        set(value) {
            val reference = io_realm_kotlin_objectReference
            if (reference == null) {
                field = value
                return
            }
            // Runs before any write so a deleted or closed object fails here, before the
            // primary-key check or any native allocation.
            reference.checkValid()
            val key = reference.propertyInfoOrThrow("id").key
            val metadata = reference.metadata
            val primaryKey = metadata.primaryKeyProperty?.key
            // id is this class's primary key, so on a managed Chunk this setter always throws. An
            // id can only be changed before the object is stored.
            if (primaryKey != null && key == primaryKey) {
                val name = metadata[primaryKey]!!.name
                throw IllegalArgumentException("Cannot update primary key property '${reference.className}.$name'")
            }
            // The transport lives in native memory tracked by this allocator and is released by
            // free() once the value has been written.
            val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
            RealmObjectHelper.setValueTransportByKey(reference, key, allocator.stringTransport(value))
            allocator.free()
        }

    public var offset: Int = 0
        get() {
            val reference = io_realm_kotlin_objectReference ?: return field
            val allocator: MemAllocator = JvmMemAllocator
            val key: PropertyKey = reference.propertyInfoOrThrow("offset").key
            val realmValue: RealmValue = with(RealmInterop) {
                allocator.realm_get_value(reference.objectPointer, key)
            }
            val longValue: Long? = if (realmValue.value.type == ValueType.RLM_TYPE_NULL.nativeValue) null
            else realmValue.value.integer
            // The column holds a 64-bit integer and toInt keeps only the low 32 bits. For example,
            // a stored 4294967297 reads back as 1. The !! relies on the schema marking offset
            // non-nullable.
            return longValue!!.toInt()
        }
        set(value) {
            val reference = io_realm_kotlin_objectReference
            if (reference == null) {
                field = value
                return
            }
            reference.checkValid()
            val key = reference.propertyInfoOrThrow("offset").key
            val metadata = reference.metadata
            val primaryKey = metadata.primaryKeyProperty?.key
            if (primaryKey != null && key == primaryKey) {
                val name = metadata[primaryKey]!!.name
                throw IllegalArgumentException("Cannot update primary key property '${reference.className}.$name'")
            }
            val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
            // Widening to Long always fits, so every Int written reads back unchanged through
            // toInt.
            RealmObjectHelper.setValueTransportByKey(reference, key, allocator.longTransport(value.toLong()))
            allocator.free()
        }

    public var nonce: String? = null
        get() {
            val reference = io_realm_kotlin_objectReference ?: return field
            val allocator: MemAllocator = JvmMemAllocator
            val key: PropertyKey = reference.propertyInfoOrThrow("nonce").key
            val realmValue: RealmValue = with(RealmInterop) {
                allocator.realm_get_value(reference.objectPointer, key)
            }
            return if (realmValue.value.type == ValueType.RLM_TYPE_NULL.nativeValue) null
            else realmValue.value.string
        }
        set(value) {
            val reference = io_realm_kotlin_objectReference
            if (reference == null) {
                field = value
                return
            }
            reference.checkValid()
            val key = reference.propertyInfoOrThrow("nonce").key
            val metadata = reference.metadata
            val primaryKey = metadata.primaryKeyProperty?.key
            if (primaryKey != null && key == primaryKey) {
                val name = metadata[primaryKey]!!.name
                throw IllegalArgumentException("Cannot update primary key property '${reference.className}.$name'")
            }
            val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
            // Null is written as an explicit null transport because stringTransport needs a
            // non-null String; the schema allows null for nonce.
            if (value == null) {
                RealmObjectHelper.setValueTransportByKey(reference, key, allocator.nullTransport())
            } else {
                RealmObjectHelper.setValueTransportByKey(reference, key, allocator.stringTransport(value))
            }
            allocator.free()
        }

    public var signature: String? = null
        get() {
            val reference = io_realm_kotlin_objectReference ?: return field
            val allocator: MemAllocator = JvmMemAllocator
            val key: PropertyKey = reference.propertyInfoOrThrow("signature").key
            val realmValue: RealmValue = with(RealmInterop) {
                allocator.realm_get_value(reference.objectPointer, key)
            }
            return if (realmValue.value.type == ValueType.RLM_TYPE_NULL.nativeValue) null
            else realmValue.value.string
        }
        set(value) {
            val reference = io_realm_kotlin_objectReference
            if (reference == null) {
                field = value
                return
            }
            reference.checkValid()
            val key = reference.propertyInfoOrThrow("signature").key
            val metadata = reference.metadata
            val primaryKey = metadata.primaryKeyProperty?.key
            if (primaryKey != null && key == primaryKey) {
                val name = metadata[primaryKey]!!.name
                throw IllegalArgumentException("Cannot update primary key property '${reference.className}.$name'")
            }
            val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
            // Same rule as nonce: signature is nullable in the schema, so null clears the stored
            // value.
            if (value == null) {
                RealmObjectHelper.setValueTransportByKey(reference, key, allocator.nullTransport())
            } else {
                RealmObjectHelper.setValueTransportByKey(reference, key, allocator.stringTransport(value))
            }
            allocator.free()
        }

    /**
     * Null means the object is unmanaged, and every accessor above branches on this field.
     */
    override var `io_realm_kotlin_objectReference`:
        RealmObjectReference<Chunk>? =
        null

    override fun equals(other: Any?): Boolean = RealmObjectHelper.realmEquals(this, other)

    override fun hashCode(): Int = RealmObjectHelper.realmHashCode(this)

    override fun toString(): String = RealmObjectHelper.realmToString(this)

    public companion object : RealmObjectCompanion {
        public override val io_realm_kotlin_className: String = "Chunk"

        // Property name mapped to its Kotlin type and accessor. Names and types must agree with
        // the schema entries built in io_realm_kotlin_schema.
        public override val io_realm_kotlin_fields:
            Map<String, Pair<KClass<*>, KMutableProperty1<RealmObject, Any?>>> =
            mapOf(
                "id" to
                        (String::class to (Chunk::id as KMutableProperty1<RealmObject, Any?>)),
                "offset" to
                        (Int::class to (Chunk::offset as KMutableProperty1<RealmObject, Any?>)),
                "nonce" to
                        (String::class to (Chunk::nonce as KMutableProperty1<RealmObject, Any?>)),
                "signature" to
                        (String::class to (Chunk::signature as KMutableProperty1<RealmObject, Any?>)),
            )

        // Must name the same property as the primary key passed to ClassInfo.create ("id"); the
        // setters rely on this to reject id updates.
        public override val io_realm_kotlin_primaryKey: KMutableProperty1<Chunk, Any?> =
            Chunk::id as KMutableProperty1<Chunk, Any?>

        public override val io_realm_kotlin_class: KClass<Chunk> = Chunk::class

        public override val io_realm_kotlin_classKind: RealmClassKind = RealmClassKind.STANDARD

        // Returns an unmanaged instance, which gets a fresh random UUID string as its id.
        public override fun io_realm_kotlin_newInstance(): Chunk = Chunk()

        // The 4 is the count of properties in the list below. Adding or removing a property means
        // updating both this number and the fields map.
        public override fun io_realm_kotlin_schema(): RealmClassImpl =
            RealmClassImpl(ClassInfo.create("Chunk", "id", 4, false),
            listOf(createPropertyInfo("id",
        "", PropertyType.RLM_PROPERTY_TYPE_STRING,
         CollectionType.RLM_COLLECTION_TYPE_NONE, null,
         "", false, true, false,
        false), createPropertyInfo("offset",
        "", PropertyType.RLM_PROPERTY_TYPE_INT,
         CollectionType.RLM_COLLECTION_TYPE_NONE, null,
         "", false, false, false,
        false), createPropertyInfo("nonce",
        "", PropertyType.RLM_PROPERTY_TYPE_STRING,
         CollectionType.RLM_COLLECTION_TYPE_NONE, null,
         "", true, false, false,
        false), createPropertyInfo("signature",
        "", PropertyType.RLM_PROPERTY_TYPE_STRING,
         CollectionType.RLM_COLLECTION_TYPE_NONE, null,
         "", true, false, false,
        false))
            )
    }
}
