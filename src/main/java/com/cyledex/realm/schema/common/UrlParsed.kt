@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.cyledex.realm.schema.common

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
import io.realm.kotlin.internal.interop.PropertyType
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.ValueType
import io.realm.kotlin.internal.schema.RealmClassImpl
import io.realm.kotlin.internal.schema.createPropertyInfo
import io.realm.kotlin.schema.RealmClassKind
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1

/**
 * Embedded object with two string properties. While io_realm_kotlin_objectReference is null the
 * object is unmanaged and uses its backing fields; once set, reads and writes go to the stored
 * object.
 */
public open class UrlParsed : EmbeddedRealmObject, RealmObjectInternal {
    public var href: String = ""
        get() {
            // Unmanaged objects keep their value in the backing field
            val objectReference = io_realm_kotlin_objectReference ?: return field
            // Reads use the plain allocator, so there is nothing to free afterwards.
            val allocator: MemAllocator = JvmMemAllocator
            // The key is looked up by name on every access; this throws if the class schema has no
            // "href" property.
            val key = objectReference.propertyInfoOrThrow("href").key
            val transport = RealmInterop.realm_get_value(allocator, objectReference.objectPointer, key)
            // A stored null becomes Kotlin null before the string is read.
            val realmValue = if (transport.value.type == ValueType.RLM_TYPE_NULL.nativeValue) null else transport
            return realmValue?.getString() as String
        }
        set(value) {
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
            } else {
                // Fails early if the managed object is no longer valid, before any native write.
                objectReference.checkValid()
                val key = objectReference.propertyInfoOrThrow("href").key
                val metadata = objectReference.metadata
                val primaryKey = metadata.primaryKeyProperty?.key
                // Writing to a primary key property is rejected with IllegalArgumentException; the
                // property name in the message comes from the class metadata.
                if (primaryKey != null && key == primaryKey) {
                    val name = metadata.get(primaryKey)!!.name
                    throw IllegalArgumentException("Cannot update primary key property '" +
                            objectReference.className + "." + name + "'")
                }
                // The tracking allocator holds the native copy of the string until free() runs
                // after the write.
                val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
                RealmObjectHelper.setValueTransportByKey(objectReference, key, allocator.stringTransport(value))
                allocator.free()
            }
        }

    public var hostname: String = ""
        get() {
            // Unmanaged objects keep their value in the backing field
            val objectReference = io_realm_kotlin_objectReference ?: return field
            val allocator: MemAllocator = JvmMemAllocator
            // Same lookup as href; this throws if the schema has no "hostname" property.
            val key = objectReference.propertyInfoOrThrow("hostname").key
            val transport = RealmInterop.realm_get_value(allocator, objectReference.objectPointer, key)
            val realmValue = if (transport.value.type == ValueType.RLM_TYPE_NULL.nativeValue) null else transport
            return realmValue?.getString() as String
        }
        set(value) {
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
            } else {
                // Same validity check and primary key guard as the href setter.
                objectReference.checkValid()
                val key = objectReference.propertyInfoOrThrow("hostname").key
                val metadata = objectReference.metadata
                val primaryKey = metadata.primaryKeyProperty?.key
                if (primaryKey != null && key == primaryKey) {
                    val name = metadata.get(primaryKey)!!.name
                    throw IllegalArgumentException("Cannot update primary key property '" +
                            objectReference.className + "." + name + "'")
                }
                val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
                RealmObjectHelper.setValueTransportByKey(objectReference, key, allocator.stringTransport(value))
                allocator.free()
            }
        }

    public companion object : RealmObjectCompanion {
        override val `io_realm_kotlin_class`: KClass<UrlParsed> = UrlParsed::class
        /**
         * EMBEDDED: the stored object is a child of a parent object rather than a top-level one.
         */
        override val `io_realm_kotlin_classKind`: RealmClassKind = RealmClassKind.EMBEDDED
        override val `io_realm_kotlin_className`: String = "UrlParsed"
        /**
         * Keys must match the property names in io_realm_kotlin_schema(), since accessors are
         * found by these names.
         */
        override val `io_realm_kotlin_fields`: Map<String, Pair<KClass<*>, KMutableProperty1<RealmObject, Any?>>> = mapOf(
            "href" to Pair(String::class, UrlParsed::href as KMutableProperty1<RealmObject, Any?>),
            "hostname" to Pair(String::class, UrlParsed::hostname as KMutableProperty1<RealmObject, Any?>)
        )
        /**
         * No primary key is declared, so io_realm_kotlin_schema() passes null as the primary key
         * name.
         */
        override val `io_realm_kotlin_primaryKey`: KMutableProperty1<UrlParsed, Any?>? = null
        override fun `io_realm_kotlin_newInstance`(): Any = UrlParsed()
        /**
         * The count 2L must equal the number of createPropertyInfo entries below.
         */
        override fun `io_realm_kotlin_schema`(): Any = RealmClassImpl(
            ClassInfo.create("UrlParsed", null, 2L, true),
            listOf(
                createPropertyInfo(
                    "href",
                    "",
                    PropertyType.RLM_PROPERTY_TYPE_STRING,
                    CollectionType.RLM_COLLECTION_TYPE_NONE,
                    null,
                    "",
                    false,
                    false,
                    false,
                    false
                ),
                createPropertyInfo(
                    "hostname",
                    "",
                    PropertyType.RLM_PROPERTY_TYPE_STRING,
                    CollectionType.RLM_COLLECTION_TYPE_NONE,
                    null,
                    "",
                    false,
                    false,
                    false,
                    false
                )
            )
        )
    }

    /**
     * Null while unmanaged; every accessor above branches on this field.
     */
    override var io_realm_kotlin_objectReference: RealmObjectReference<UrlParsed>? = null

    /**
     * equals and hashCode both delegate to RealmObjectHelper, so they stay consistent with each
     * other.
     */
    override fun equals(other: Any?): Boolean = RealmObjectHelper.realmEquals(this, other)

    override fun hashCode(): Int = RealmObjectHelper.realmHashCode(this)

    override fun toString(): String = RealmObjectHelper.realmToString(this)
}
