/*
 * Defines File as a Realm object with six stored properties: the links original (to FileOriginal)
 * and thumbnail64 (to Thumbnail), the strings cachedName, favoriteId and originalId, and the
 * Boolean isCompressed, all nullable. Every accessor branches on the object reference: when it is
 * null, the plain backing field is used; otherwise the value goes through the native Realm API,
 * keyed by the property name. Writes build native transport values with a tracking allocator that
 * is freed in a finally block. Reads use the shared JvmMemAllocator and check for a null type tag
 * before converting. The suppression lets the code use io.realm.kotlin.internal members that are
 * not normally visible outside the library.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.safe

import com.cyledex.realm.schema.safe.basic.FileOriginal
import com.cyledex.realm.schema.safe.basic.Thumbnail
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.internal.Mediator
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.RealmObjectInternal
import io.realm.kotlin.internal.RealmObjectReference
import io.realm.kotlin.internal.RealmReference
import io.realm.kotlin.internal.copyToRealm
import io.realm.kotlin.internal.interop.JvmMemAllocator
import io.realm.kotlin.internal.interop.JvmMemTrackingAllocator
import io.realm.kotlin.internal.interop.MemAllocator
import io.realm.kotlin.internal.interop.MemTrackingAllocator
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.ValueType
import io.realm.kotlin.internal.interop.asLink
import io.realm.kotlin.internal.realmObjectReference
import io.realm.kotlin.internal.schema.ClassMetadata
import io.realm.kotlin.internal.schema.PropertyMetadata
import io.realm.kotlin.internal.toRealmObject
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmObject

// Accessors for the stored fields of File: while no managed Realm object is attached they use
// the local backing field, otherwise they read from and write to the managed object.
public open class File() : RealmObject, RealmObjectInternal {
    private var name: String? = null

    /**
     * Nullable link. On a managed File, a managed FileOriginal is linked directly if it has the
     * same owner, an unmanaged one is first copied into this File's Realm, and null passes through
     * as a null reference.
     */
    public var original: FileOriginal? = null
        set(value) {
            io_realm_kotlin_objectReference.let {
                if (it == null) {
                    field = value
                } else {
                    // The ALL policy is passed to copyToRealm below, so if the copied object has a
                    // primary key that already exists, the stored object is updated instead of the
                    // copy failing.
                    val updatePolicy = UpdatePolicy.ALL
                    // A fresh copy cache is created for each assignment, so nothing from an
                    // earlier assignment is reused.
                    val cache = mutableMapOf<BaseRealmObject, BaseRealmObject>()
                    // Throws before any key lookup or write if this File's managed object is no
                    // longer valid.
                    it.checkValid()
                    // The key is resolved by property name on every call rather than cached.
                    val key = it.propertyInfoOrThrow("original").key
                    it.checkValid()
                    val mediator: Mediator = it.mediator
                    val owner: RealmReference = it.owner
                    // realmObject starts as the caller's value and may be replaced by its managed
                    // copy. A null value skips the whole block and gives a null reference below.
                    var realmObject: BaseRealmObject? = value
                    if (realmObject != null) {
                        // A non-null reference means the value is already managed. A null one
                        // means it is an unmanaged instance that still has to be copied.
                        val objectReference = realmObject.realmObjectReference
                        if (objectReference != null) {
                            // Objects from another (outdated) Realm version cannot be linked
                            if (objectReference.owner != owner) {
                                throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                            }
                        } else {
                            // The unmanaged value is inserted into the same live Realm as this
                            // File, and realmObject now points at the managed copy, so the link
                            // targets an object owned by owner. The owner is passed in its
                            // asValidLiveRealmReference form, which copyToRealm takes.
                            realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
                        }
                    }
                    // Here reference is either null (value was null) or the reference of an object
                    // owned by owner.
                    val reference = realmObject?.realmObjectReference
                    // Native memory for the transport value is tracked so that one free call
                    // releases it.
                    val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
                    try {
                        // The null reference from a null value is handed to realmObjectTransport
                        // as is.
                        RealmObjectHelper.setValueTransportByKey(it, key, allocator.realmObjectTransport(reference))
                    } finally {
                        // Runs even if the write throws, so the native transport memory is not
                        // left allocated.
                        allocator.free()
                    }
                }
            }
        }
        get() {
            // The explicit type arguments give both branches of the let block the nullable
            // FileOriginal result type.
            return io_realm_kotlin_objectReference.let<RealmObjectReference<File>?, FileOriginal?> {
                if (it == null) {
                    field
                } else {
                    it.checkValid()
                    val key = it.propertyInfoOrThrow("original").key
                    val allocator: MemAllocator = JvmMemAllocator
                    // The type tag is checked first, so a stored null link maps to null instead of
                    // being converted.
                    if (RealmInterop.realm_get_value(allocator, it.objectPointer, key).value.getType()
                        == ValueType.RLM_TYPE_NULL.nativeValue
                    ) {
                        null
                    } else {
                        // The value is read again, and its link is turned into a FileOriginal
                        // bound to this object's mediator and owner, so it shares this File's
                        // Realm version.
                        RealmInterop.realm_get_value(allocator, it.objectPointer, key).value.asLink()
                            .toRealmObject(FileOriginal::class, it.mediator, it.owner)
                    }
                }
            }
        }

    /**
     * Nullable string. A null assignment on a managed object is written as a native null, not as
     * an empty string.
     */
    public var cachedName: String? = null
        set(value) {
            io_realm_kotlin_objectReference.let {
                if (it == null) {
                    field = value
                } else {
                    it.checkValid()
                    // Before writing, the key is compared with the class's primary key, if the
                    // class has one. Setting a primary key on a managed object is refused with
                    // IllegalArgumentException, so this guard fires only if cachedName is the
                    // primary key in the schema.
                    val key = it.propertyInfoOrThrow("cachedName").key
                    val metadata: ClassMetadata = it.metadata
                    val primaryKeyProperty: PropertyMetadata? = metadata.primaryKeyProperty
                    val primaryKey: PropertyKey? = primaryKeyProperty?.key
                    if (primaryKey != null && key == primaryKey) {
                        // The !! holds because primaryKey was taken from this same metadata.
                        val propertyName = metadata[primaryKey]!!.name
                        throw IllegalArgumentException("Cannot update primary key property '${it.className}.$propertyName'")
                    }
                    val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
                    try {
                        // Null and non-null values need different transport kinds, so this branch
                        // chooses between nullTransport and stringTransport.
                        if (value == null) {
                            RealmObjectHelper.setValueTransportByKey(it, key, allocator.nullTransport())
                        } else {
                            RealmObjectHelper.setValueTransportByKey(it, key, allocator.stringTransport(value))
                        }
                    } finally {
                        allocator.free()
                    }
                }
            }
        }
        get() {
            return io_realm_kotlin_objectReference.let<RealmObjectReference<File>?, String?> {
                if (it == null) {
                    field
                } else {
                    val allocator: MemAllocator = JvmMemAllocator
                    val key = it.propertyInfoOrThrow("cachedName").key
                    // A single native read. Its type tag decides between returning null and
                    // reading the string payload.
                    val value = RealmInterop.realm_get_value(allocator, it.objectPointer, key)
                    if (value.value.getType() == ValueType.RLM_TYPE_NULL.nativeValue) {
                        null
                    } else {
                        // getString is called only once the type is known not to be null.
                        val string: String = value.value.getString()
                        string
                    }
                }
            }
        }

    /**
     * favoriteId uses the same write and read path as cachedName: the primary-key guard, a null or
     * string transport, and an allocator that is always freed.
     */
    public var favoriteId: String? = null
        set(value) {
            io_realm_kotlin_objectReference.let {
                if (it == null) {
                    field = value
                } else {
                    it.checkValid()
                    val key = it.propertyInfoOrThrow("favoriteId").key
                    val metadata: ClassMetadata = it.metadata
                    val primaryKeyProperty: PropertyMetadata? = metadata.primaryKeyProperty
                    val primaryKey: PropertyKey? = primaryKeyProperty?.key
                    if (primaryKey != null && key == primaryKey) {
                        val propertyName = metadata[primaryKey]!!.name
                        throw IllegalArgumentException("Cannot update primary key property '${it.className}.$propertyName'")
                    }
                    val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
                    try {
                        if (value == null) {
                            RealmObjectHelper.setValueTransportByKey(it, key, allocator.nullTransport())
                        } else {
                            RealmObjectHelper.setValueTransportByKey(it, key, allocator.stringTransport(value))
                        }
                    } finally {
                        allocator.free()
                    }
                }
            }
        }
        get() {
            return io_realm_kotlin_objectReference.let<RealmObjectReference<File>?, String?> {
                if (it == null) {
                    field
                } else {
                    val allocator: MemAllocator = JvmMemAllocator
                    val key = it.propertyInfoOrThrow("favoriteId").key
                    val value = RealmInterop.realm_get_value(allocator, it.objectPointer, key)
                    if (value.value.getType() == ValueType.RLM_TYPE_NULL.nativeValue) {
                        null
                    } else {
                        val string: String = value.value.getString()
                        string
                    }
                }
            }
        }

    /**
     * originalId is a string stored on File itself, separate from the original link. Its key
     * differs, so setting one never changes the other.
     */
    public var originalId: String? = null
        set(value) {
            io_realm_kotlin_objectReference.let {
                if (it == null) {
                    field = value
                } else {
                    it.checkValid()
                    val key = it.propertyInfoOrThrow("originalId").key
                    val metadata: ClassMetadata = it.metadata
                    val primaryKeyProperty: PropertyMetadata? = metadata.primaryKeyProperty
                    val primaryKey: PropertyKey? = primaryKeyProperty?.key
                    if (primaryKey != null && key == primaryKey) {
                        val propertyName = metadata[primaryKey]!!.name
                        throw IllegalArgumentException("Cannot update primary key property '${it.className}.$propertyName'")
                    }
                    val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
                    try {
                        if (value == null) {
                            RealmObjectHelper.setValueTransportByKey(it, key, allocator.nullTransport())
                        } else {
                            RealmObjectHelper.setValueTransportByKey(it, key, allocator.stringTransport(value))
                        }
                    } finally {
                        allocator.free()
                    }
                }
            }
        }
        get() {
            return io_realm_kotlin_objectReference.let<RealmObjectReference<File>?, String?> {
                if (it == null) {
                    field
                } else {
                    val allocator: MemAllocator = JvmMemAllocator
                    val key = it.propertyInfoOrThrow("originalId").key
                    val value = RealmInterop.realm_get_value(allocator, it.objectPointer, key)
                    if (value.value.getType() == ValueType.RLM_TYPE_NULL.nativeValue) {
                        null
                    } else {
                        val string: String = value.value.getString()
                        string
                    }
                }
            }
        }

    /**
     * Link to a Thumbnail, handled like original: a managed value is checked for the same owner,
     * an unmanaged one is copied in with UpdatePolicy.ALL, and null passes through as a null
     * reference.
     */
    public var thumbnail64: Thumbnail? = null
        set(value) {
            io_realm_kotlin_objectReference.let {
                if (it == null) {
                    field = value
                } else {
                    val updatePolicy = UpdatePolicy.ALL
                    val cache = mutableMapOf<BaseRealmObject, BaseRealmObject>()
                    it.checkValid()
                    val key = it.propertyInfoOrThrow("thumbnail64").key
                    it.checkValid()
                    val mediator: Mediator = it.mediator
                    val owner: RealmReference = it.owner
                    var realmObject: BaseRealmObject? = value
                    if (realmObject != null) {
                        val objectReference = realmObject.realmObjectReference
                        if (objectReference != null) {
                            // Objects from another (outdated) Realm version cannot be linked
                            if (objectReference.owner != owner) {
                                throw IllegalArgumentException("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.")
                            }
                        } else {
                            // For example, assigning a new unmanaged Thumbnail to a managed File
                            // inserts a copy, and the link then points at that copy rather than at
                            // the instance passed in.
                            realmObject = copyToRealm(mediator, owner.asValidLiveRealmReference(), realmObject, updatePolicy, cache)
                        }
                    }
                    val reference = realmObject?.realmObjectReference
                    val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
                    try {
                        RealmObjectHelper.setValueTransportByKey(it, key, allocator.realmObjectTransport(reference))
                    } finally {
                        allocator.free()
                    }
                }
            }
        }
        get() {
            // A stored null link returns null. Otherwise the link is converted into a Thumbnail
            // bound to this File's mediator and owner.
            return io_realm_kotlin_objectReference.let<RealmObjectReference<File>?, Thumbnail?> {
                if (it == null) {
                    field
                } else {
                    it.checkValid()
                    val key = it.propertyInfoOrThrow("thumbnail64").key
                    val allocator: MemAllocator = JvmMemAllocator
                    if (RealmInterop.realm_get_value(allocator, it.objectPointer, key).value.getType()
                        == ValueType.RLM_TYPE_NULL.nativeValue
                    ) {
                        null
                    } else {
                        RealmInterop.realm_get_value(allocator, it.objectPointer, key).value.asLink()
                            .toRealmObject(Thumbnail::class, it.mediator, it.owner)
                    }
                }
            }
        }

    /**
     * The nullable Boolean stores three states: true, false and null. A null assignment uses
     * nullTransport and is not treated as false.
     */
    public var isCompressed: Boolean? = null
        set(value) {
            io_realm_kotlin_objectReference.let {
                if (it == null) {
                    field = value
                } else {
                    it.checkValid()
                    val key = it.propertyInfoOrThrow("isCompressed").key
                    val metadata: ClassMetadata = it.metadata
                    val primaryKeyProperty: PropertyMetadata? = metadata.primaryKeyProperty
                    val primaryKey: PropertyKey? = primaryKeyProperty?.key
                    if (primaryKey != null && key == primaryKey) {
                        val propertyName = metadata[primaryKey]!!.name
                        throw IllegalArgumentException("Cannot update primary key property '${it.className}.$propertyName'")
                    }
                    val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
                    try {
                        if (value == null) {
                            RealmObjectHelper.setValueTransportByKey(it, key, allocator.nullTransport())
                        } else {
                            // booleanTransport receives the value after the null branch has been
                            // ruled out, so it is never null here.
                            RealmObjectHelper.setValueTransportByKey(it, key, allocator.booleanTransport(value))
                        }
                    } finally {
                        allocator.free()
                    }
                }
            }
        }
        get() {
            return io_realm_kotlin_objectReference.let<RealmObjectReference<File>?, Boolean?> {
                if (it == null) {
                    field
                } else {
                    val allocator: MemAllocator = JvmMemAllocator
                    val key = it.propertyInfoOrThrow("isCompressed").key
                    val value = RealmInterop.realm_get_value(allocator, it.objectPointer, key)
                    if (value.value.getType() == ValueType.RLM_TYPE_NULL.nativeValue) {
                        null
                    } else {
                        // get_boolean is reached only for non-null stored values, so a stored null
                        // comes back as null and never as false.
                        value.value.get_boolean()
                    }
                }
            }
        }
}
