@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.common

import com.cyledex.json.getByteArray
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
import io.realm.kotlin.internal.interop.ValueType
import io.realm.kotlin.internal.schema.ClassMetadata
import io.realm.kotlin.internal.schema.RealmClassImpl
import io.realm.kotlin.internal.schema.createPropertyInfo
import io.realm.kotlin.schema.RealmClassKind
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmObject
import org.json.JSONException
import org.json.JSONObject
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1

/**
 * Embedded Realm object with three binary fields: at, nonce and signature.
 * Unmanaged instances keep the values in their own fields; managed instances
 * read and write them through the Realm object reference.
 */
open class eCreated : EmbeddedRealmObject, RealmObjectInternal {
	/**
	 * The companion supplies the schema, the class name, the instance factory and the property map
	 * that Realm uses to handle this class.
	 */
	companion object : RealmObjectCompanion {
		@Throws(JSONException::class)
		fun fromJson(jsonObject: JSONObject): eCreated {
			return eCreated().apply {
				this.at =  jsonObject.getByteArray("at")
				this.nonce =  jsonObject.getByteArray("nonce")
				this.signature =  jsonObject.getByteArray("signature")
			}
		}

		/**
		 * The property count 3 must equal the number of entries in the list below. The null
		 * primary key means the class declares none.
		 */
		override fun io_realm_kotlin_schema(): Any = RealmClassImpl(
					ClassInfo.create("eCreated", null, 3, true),
					listOf(
					    createPropertyInfo(
					        "at",
					        "",
					        PropertyType.RLM_PROPERTY_TYPE_BINARY,
					        CollectionType.RLM_COLLECTION_TYPE_NONE,
					        null,
					        "",
					        false,
					        false,
					        false,
					        false
					    ),
					    createPropertyInfo(
					        "nonce",
					        "",
					        PropertyType.RLM_PROPERTY_TYPE_BINARY,
					        CollectionType.RLM_COLLECTION_TYPE_NONE,
					        null,
					        "",
					        false,
					        false,
					        false,
					        false
					    ),
					    createPropertyInfo(
					        "signature",
					        "",
					        PropertyType.RLM_PROPERTY_TYPE_BINARY,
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

		/**
		 * Must match the name passed to ClassInfo.create in the schema.
		 */
		override val io_realm_kotlin_className: String = "eCreated"

		override val io_realm_kotlin_class: KClass<eCreated> = eCreated::class

		/**
		 * EMBEDDED agrees with the EmbeddedRealmObject supertype.
		 */
		override val io_realm_kotlin_classKind: RealmClassKind = RealmClassKind.EMBEDDED

		override fun io_realm_kotlin_newInstance(): Any = eCreated()

		/**
		 * No primary key, so the primary-key check in the setters never matches for this class.
		 */
		override val io_realm_kotlin_primaryKey: KMutableProperty1<eCreated, *>? = null

		/**
		 * The unchecked casts let the typed property references share one map type. The map keys
		 * must equal the schema property names.
		 */
		@Suppress("UNCHECKED_CAST")
		override val io_realm_kotlin_fields: Map<String, Pair<KClass<*>, KMutableProperty1<RealmObject, Any?>>> = mapOf(
            "at" to Pair(
                ByteArray::class,
                (eCreated::at) as KMutableProperty1<RealmObject, Any?>
            ),
            "nonce" to Pair(
                ByteArray::class,
                (eCreated::nonce) as KMutableProperty1<RealmObject, Any?>
            ),
            "signature" to Pair(
                ByteArray::class,
                (eCreated::signature) as KMutableProperty1<RealmObject, Any?>
            )
        )
	}

	/**
	 * Null while unmanaged. Once set, every accessor reads and writes through this reference and
	 * the backing fields are ignored.
	 */
	override var io_realm_kotlin_objectReference: RealmObjectReference<eCreated>? = null

	/**
	 * Equality, hashing and text are delegated so managed and unmanaged instances follow Realm's
	 * own rules.
	 */
	override fun equals(other: Any?): Boolean = RealmObjectHelper.realmEquals(this, other)

	override fun hashCode(): Int = RealmObjectHelper.realmHashCode(this)

	override fun toString(): String = RealmObjectHelper.realmToString(this)

	/**
	 * Unmanaged instances start with an empty array, not null. A managed instance can still read
	 * back null.
	 */
	var at: ByteArray? = ByteArray(0)
		get() {
			// An unmanaged instance returns its backing field without touching native code.
			val objectReference = io_realm_kotlin_objectReference ?: return field
			val allocator: MemAllocator = JvmMemAllocator
			val key = objectReference.propertyInfoOrThrow("at").key
			val realmValue = RealmInterop.realm_get_value(allocator, objectReference.objectPointer, key)
			// A missing value is reported as RLM_TYPE_NULL
			if (realmValue.type == ValueType.RLM_TYPE_NULL.nativeValue) {
				return null
			}
			val data: ByteArray = realmValue.binary.data
			return data
		}
		set(value) {
			// A null argument throws NullPointerException here, before either path runs, so null
			// is never stored even though the type allows it.
			val newValue: ByteArray = value!!
			val objectReference = io_realm_kotlin_objectReference
			if (objectReference == null) {
				field = newValue
				return
			}
			// Throws when the reference is no longer valid, before any key lookup or write.
			objectReference.checkValid()
			val key = objectReference.propertyInfoOrThrow("at").key
			val metadata: ClassMetadata = objectReference.metadata
			val primaryKey: PropertyKey? = metadata.primaryKeyProperty?.key
			// Refuses to overwrite a primary key property.
			if (primaryKey != null && key == primaryKey) {
				val name = metadata[primaryKey]!!.name
				throw IllegalArgumentException("Cannot update primary key property '${objectReference.className}.$name'")
			}
			// The tracking allocator holds the native copy of the bytes for the write. It is freed
			// only after setValueTransportByKey returns.
			val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
			RealmObjectHelper.setValueTransportByKey(objectReference, key, allocator.byteArrayTransport(newValue))
			allocator.free()
		}

	var nonce: ByteArray? = ByteArray(0)
		get() {
			// Same read path as at: the backing field when unmanaged, null for a stored null.
			val objectReference = io_realm_kotlin_objectReference ?: return field
			val allocator: MemAllocator = JvmMemAllocator
			val key = objectReference.propertyInfoOrThrow("nonce").key
			val realmValue = RealmInterop.realm_get_value(allocator, objectReference.objectPointer, key)
			// A missing value is reported as RLM_TYPE_NULL
			if (realmValue.type == ValueType.RLM_TYPE_NULL.nativeValue) {
				return null
			}
			val data: ByteArray = realmValue.binary.data
			return data
		}
		set(value) {
			// Same write rules as at: null throws, unmanaged stores the field, managed writes
			// through the reference.
			val newValue: ByteArray = value!!
			val objectReference = io_realm_kotlin_objectReference
			if (objectReference == null) {
				field = newValue
				return
			}
			objectReference.checkValid()
			val key = objectReference.propertyInfoOrThrow("nonce").key
			val metadata: ClassMetadata = objectReference.metadata
			val primaryKey: PropertyKey? = metadata.primaryKeyProperty?.key
			if (primaryKey != null && key == primaryKey) {
				val name = metadata[primaryKey]!!.name
				throw IllegalArgumentException("Cannot update primary key property '${objectReference.className}.$name'")
			}
			val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
			RealmObjectHelper.setValueTransportByKey(objectReference, key, allocator.byteArrayTransport(newValue))
			allocator.free()
		}

	var signature: ByteArray? = ByteArray(0)
		get() {
			// Same read path as at: the backing field when unmanaged, null for a stored null.
			val objectReference = io_realm_kotlin_objectReference ?: return field
			val allocator: MemAllocator = JvmMemAllocator
			val key = objectReference.propertyInfoOrThrow("signature").key
			val realmValue = RealmInterop.realm_get_value(allocator, objectReference.objectPointer, key)
			// A missing value is reported as RLM_TYPE_NULL
			if (realmValue.type == ValueType.RLM_TYPE_NULL.nativeValue) {
				return null
			}
			val data: ByteArray = realmValue.binary.data
			return data
		}
		set(value) {
			// Same write rules as at: null throws, unmanaged stores the field, managed writes
			// through the reference.
			val newValue: ByteArray = value!!
			val objectReference = io_realm_kotlin_objectReference
			if (objectReference == null) {
				field = newValue
				return
			}
			objectReference.checkValid()
			val key = objectReference.propertyInfoOrThrow("signature").key
			val metadata: ClassMetadata = objectReference.metadata
			val primaryKey: PropertyKey? = metadata.primaryKeyProperty?.key
			if (primaryKey != null && key == primaryKey) {
				val name = metadata[primaryKey]!!.name
				throw IllegalArgumentException("Cannot update primary key property '${objectReference.className}.$name'")
			}
			val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
			RealmObjectHelper.setValueTransportByKey(objectReference, key, allocator.byteArrayTransport(newValue))
			allocator.free()
		}
}
