@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.cyledex.realm.schema.safe.basic

import io.realm.kotlin.internal.RealmObjectCompanion
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectInternal
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.interop.ClassInfo
import io.realm.kotlin.internal.interop.CollectionType
import io.realm.kotlin.internal.interop.JvmMemAllocator
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyInfo
import io.realm.kotlin.internal.interop.PropertyType
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.ValueType
import io.realm.kotlin.internal.schema.RealmClassImpl
import io.realm.kotlin.internal.schema.createPropertyInfo
import io.realm.kotlin.schema.RealmClassKind
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1

/**
 * Embedded Realm object holding an id, a role and an optional watermark flag.
 * Unmanaged instances keep the values in their fields; managed ones read and write the realm.
 */
open class Accessor : EmbeddedRealmObject, RealmObjectInternal {
/**
 * Null while the object is unmanaged. Once set, every property read and write goes through the
 * native object and the backing fields are ignored.
 */
override var io_realm_kotlin_objectReference: RealmObjectReference<out BaseRealmObject>? = null
public constructor() {
}
/**
 * Unmanaged instances start with an empty string. Managed instances never read this backing field.
 */
var _id: String? = ""
get() {
    val reference = io_realm_kotlin_objectReference ?: return field
    // The key is looked up by name on every access, so this name must match the schema entry in
    // the companion.
    val key = reference.propertyInfoOrThrow("_id").key
    val transport = RealmInterop.realm_get_value(JvmMemAllocator, reference.objectPointer, key)
    // A native null value reads as null
    val realmValue = if (transport.value.type == ValueType.RLM_TYPE_NULL.nativeValue) null else transport
    return realmValue?.getString()
}
set(value) {
    val reference = io_realm_kotlin_objectReference
    if (reference == null) {
        field = value
        return
    }
    // Writing to an invalidated or deleted object throws here, before any native memory is
    // allocated.
    reference.checkValid()
    val key = reference.propertyInfoOrThrow("_id").key
    val metadata = reference.metadata
    val primaryKey = metadata.primaryKeyProperty?.key
    // Rejects writes to the primary key property, which stays fixed once the object is managed.
    if (primaryKey != null && key == primaryKey) {
        val name = metadata.get(primaryKey)!!.name
        throw IllegalArgumentException("Cannot update primary key property '" + reference.className + "." + name + "'")
    }
    // Transport memory lives only until free(). The native write must finish before it is
    // released.
    val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
    RealmObjectHelper.setValueTransportByKey(reference, key, allocator.stringTransport(value))
    allocator.free()
}
var role: String? = ""
get() {
    val reference = io_realm_kotlin_objectReference ?: return field
    val key = reference.propertyInfoOrThrow("role").key
    val transport = RealmInterop.realm_get_value(JvmMemAllocator, reference.objectPointer, key)
    // A native null value reads as null
    val realmValue = if (transport.value.type == ValueType.RLM_TYPE_NULL.nativeValue) null else transport
    return realmValue?.getString()
}
set(value) {
    val reference = io_realm_kotlin_objectReference
    if (reference == null) {
        field = value
        return
    }
    reference.checkValid()
    val key = reference.propertyInfoOrThrow("role").key
    val metadata = reference.metadata
    val primaryKey = metadata.primaryKeyProperty?.key
    if (primaryKey != null && key == primaryKey) {
        val name = metadata.get(primaryKey)!!.name
        throw IllegalArgumentException("Cannot update primary key property '" + reference.className + "." + name + "'")
    }
    val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
    RealmObjectHelper.setValueTransportByKey(reference, key, allocator.stringTransport(value))
    allocator.free()
}
/**
 * Defaults to null. This is the only property marked nullable in the schema below.
 */
var isWatermarked: Boolean? = null
get() {
    val reference = io_realm_kotlin_objectReference ?: return field
    val key = reference.propertyInfoOrThrow("isWatermarked").key
    val transport = RealmInterop.realm_get_value(JvmMemAllocator, reference.objectPointer, key)
    // A native null value reads as null
    val realmValue = if (transport.value.type == ValueType.RLM_TYPE_NULL.nativeValue) null else transport
    return realmValue?.getBoolean()
}
set(value) {
    val reference = io_realm_kotlin_objectReference
    if (reference == null) {
        field = value
        return
    }
    reference.checkValid()
    val key = reference.propertyInfoOrThrow("isWatermarked").key
    val metadata = reference.metadata
    val primaryKey = metadata.primaryKeyProperty?.key
    if (primaryKey != null && key == primaryKey) {
        val name = metadata.get(primaryKey)!!.name
        throw IllegalArgumentException("Cannot update primary key property '" + reference.className + "." + name + "'")
    }
    val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
    // The transport is chosen by the runtime type of the value
    val anyValue: Any? = value
    val transport = when (anyValue) {
        null -> allocator.nullTransport()
        is String -> allocator.stringTransport(anyValue)
        is ByteArray -> allocator.byteArrayTransport(anyValue)
        is Long -> allocator.longTransport(anyValue)
        else -> allocator.booleanTransport(value)
    }
    RealmObjectHelper.setValueTransportByKey(reference, key, transport)
    allocator.free()
}
/**
 * Equality, hashing and text form are handed to the realm helper and are not computed from the
 * fields here.
 */
override fun equals(other: Any?): Boolean {
    return RealmObjectHelper.realmEquals(this, other)
    }
override fun hashCode(): Int {
    return RealmObjectHelper.realmHashCode(this)
    }
override fun toString(): String {
    return RealmObjectHelper.realmToString(this)
    }

public companion object : RealmObjectCompanion {
    override val io_realm_kotlin_className: String = "Accessor"

    override val io_realm_kotlin_class: KClass<Accessor> = Accessor::class

    override val io_realm_kotlin_classKind: RealmClassKind = RealmClassKind.EMBEDDED

    /**
     * Property names here must match io_realm_kotlin_fields and the names the accessors look up.
     */
    override fun io_realm_kotlin_schema(): Any = RealmClassImpl(ClassInfo.create("Accessor", null, 3L, true), listOf<PropertyInfo>(
        createPropertyInfo("_id", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false),

        createPropertyInfo("role", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false),

        createPropertyInfo("isWatermarked", "", PropertyType.RLM_PROPERTY_TYPE_BOOL, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false)))
    override val io_realm_kotlin_fields: Map<String, Pair<KClass<*>, KMutableProperty1<RealmObject, Any?>>> = mapOf<String, Pair<KClass<*>, KMutableProperty1<RealmObject, Any?>>>(
        Pair("_id", Pair(String::class, Accessor::_id as KMutableProperty1<RealmObject, Any?>)),

        Pair("role", Pair(String::class, Accessor::role as KMutableProperty1<RealmObject, Any?>)),

        Pair("isWatermarked", Pair(Boolean::class, Accessor::isWatermarked as KMutableProperty1<RealmObject, Any?>)))
    /**
     * Embedded objects have no primary key.
     */
    override val io_realm_kotlin_primaryKey: KMutableProperty1<Accessor, Any?>? = null

    /**
     * Returns an unmanaged instance holding the default values.
     */
    override fun io_realm_kotlin_newInstance(): Any = Accessor()
    }
}
