/*
 * Defines a Realm-persisted message record: a string primary key `_id`, scalar columns, lists and
 * single links to other model classes, and a nullable embedded `systemMessageData` object. The
 * companion object gives the runtime the class name, a name-to-property map, the primary key, a
 * factory and the full property schema. All entries there are keyed by the same property name
 * strings. Most fields are plain Kotlin properties. `isWatermarked` and `systemMessageData` have
 * explicit accessors that branch on `io_realm_kotlin_objectReference`. While that reference is
 * null the object is unmanaged and values stay in backing fields; once set, each access validates
 * the reference, looks up the column key by name and reads or writes the native object through
 * `RealmInterop`. The file-level suppression is what lets this code reach Realm's internal APIs
 * and make its unchecked property-reference casts.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.cyledex.realm.schema.message

import com.cyledex.realm.schema.common.Link
import com.cyledex.realm.schema.common.LinkPreview
import com.cyledex.realm.schema.common.Markdown
import com.cyledex.realm.schema.message.basic.CollaboratorPermission
import com.cyledex.realm.schema.message.basic.ServiceMeta
import com.cyledex.realm.schema.message.basic.SharedFile
import com.cyledex.realm.schema.message.basic.SharedFolder
import com.cyledex.realm.schema.message.basic.SystemMessageData
import com.cyledex.realm.schema.message.voiceMessage.VoiceMessage
import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.realmListOf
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
import io.realm.kotlin.internal.interop.PropertyInfo
import io.realm.kotlin.internal.interop.PropertyKey
import io.realm.kotlin.internal.interop.PropertyType
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.interop.ValueType
import io.realm.kotlin.internal.interop.asLink
import io.realm.kotlin.internal.schema.ClassMetadata
import io.realm.kotlin.internal.schema.PropertyMetadata
import io.realm.kotlin.internal.schema.RealmClassImpl
import io.realm.kotlin.internal.schema.createPropertyInfo
import io.realm.kotlin.internal.toRealmObject
import io.realm.kotlin.schema.RealmClassKind
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import kotlin.reflect.KClass
import kotlin.reflect.KMutableProperty1

/**
 * Implements both the public `RealmObject` marker and `RealmObjectInternal`, whose
 * object-reference property is what the two custom accessors below consult on every get and set.
 */
class Message() : RealmObject, RealmObjectInternal {
    /**
     * Null means unmanaged: the custom accessors then use their backing fields. A non-null
     * reference holds the native object pointer, class metadata, mediator and owner that managed
     * reads and writes go through.
     */
    override var io_realm_kotlin_objectReference: RealmObjectReference<Message>? = null

    /**
     * The primary key, named as such both in `ClassInfo.create` and in
     * `io_realm_kotlin_primaryKey`; its schema entry is the only one flagged as primary key and is
     * non-nullable.
     */
    var _id: String = ""
    var text: String = ""
    /**
     * List of linked `Link` objects; the schema declares it as an object-typed list, and the
     * fields map reports its element class `Link::class` rather than `RealmList`.
     */
    var links: RealmList<Link> = realmListOf<Link>()
    var files: RealmList<SharedFile> = realmListOf<SharedFile>()
    var sender: String = ""
    var isRead: Boolean = false
    var folders: RealmList<SharedFolder> = realmListOf<SharedFolder>()
    /**
     * Declared nullable in the schema, yet a new unmanaged instance starts with an empty string
     * rather than null.
     */
    var editingBy: String? = ""
    var isEditable: Boolean = false
    /**
     * Another object list, typed by `CollaboratorPermission` in both the fields map and the
     * schema.
     */
    var collaboratorPermissions: RealmList<CollaboratorPermission> = realmListOf<CollaboratorPermission>()
    /**
     * Kotlin `Int` stored as an INT column; its schema entry sets the indexed flag.
     */
    var timestamp: Int = 0
    /**
     * Also marked indexed in the schema, alongside `timestamp`; no other property carries that
     * flag.
     */
    var channelId: String = ""
    /**
     * `date` and `time` are plain, non-indexed, non-nullable string columns, each defaulting to an
     * empty string.
     */
    var date: String = ""
    var time: String = ""
    var fromMe: Boolean = false
    /**
     * Integer column without an index, unlike `timestamp`.
     */
    var revision: Int = 0
    /**
     * The boolean flags from here to `isVoiceMessageListened` are non-nullable BOOL columns that
     * all default to false in a fresh unmanaged instance.
     */
    var isHidden: Boolean = false
    var isEdited: Boolean = false
    var isEditing: Boolean = false
    var isDeleted: Boolean = false
    var isFailed: Boolean = false
    var isSending: Boolean = false
    var isUpserted: Boolean = false
    var isUploading: Boolean = false
    var isVoiceMessageListened: Boolean = false
    /**
     * Nullable INT in the schema; an unmanaged instance starts at 0, not null.
     */
    var _n: Int? = 0
    var role: String? = ""
    /**
     * `preview`, `markdown`, `serviceMeta` and `voiceMessage` are nullable single links to objects
     * of those classes, and each defaults to null.
     */
    var preview: LinkPreview? = null
    var markdown: Markdown? = null
    var serviceMeta: ServiceMeta? = null
    var voiceMessage: VoiceMessage? = null

    // Unmanaged objects keep the value locally; managed ones read and write through the realm.
    var isWatermarked: Boolean? = null
        get() {
            // The reference is read once into a local, so the null test and the native access
            // below use the same value.
            val objectReference = io_realm_kotlin_objectReference
            return if (objectReference == null) {
                field
            } else {
                // Validation happens before the native pointer is touched, so a managed object
                // that is no longer usable fails here instead of reaching the interop call.
                objectReference.checkValid()
                // Resolves the column key by the string name, which must match the name in the
                // schema and the fields map; a mismatch throws.
                val key = objectReference.propertyInfoOrThrow("isWatermarked").key
                // Reads the raw value transport using the shared, non-tracking allocator.
                val transport = RealmInterop.realm_get_value(JvmMemAllocator, objectReference.objectPointer, key)
                // A stored null maps to Kotlin null; any other value is read as a boolean, so a
                // stored true yields true.
                if (transport.value.type == ValueType.RLM_TYPE_NULL.nativeValue) null else transport.value.boolean
            }
        }
        set(value) {
            // Same single read of the reference as in the getter.
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
            } else {
                // Checked before any key lookup or write, as in the getter.
                objectReference.checkValid()
                val key = objectReference.propertyInfoOrThrow("isWatermarked").key
                val metadata: ClassMetadata = objectReference.metadata
                val primaryKeyProperty: PropertyMetadata? = metadata.primaryKeyProperty
                val primaryKey: PropertyKey? = primaryKeyProperty?.key
                // Throws only when the column being written is the class's primary key. With `_id`
                // as the primary key, writing `isWatermarked` passes this check.
                if (primaryKey != null && key == primaryKey) {
                    val name = metadata[primaryKey]!!.name
                    throw IllegalArgumentException(
                        "Cannot update primary key property '${objectReference.className}.$name'"
                    )
                }
                // A tracking allocator owns the native memory behind the transport built below.
                val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
                // The `finally` block frees that memory whether or not the write throws.
                try {
                    // The value is matched by runtime type to pick a transport. Setting null
                    // writes a null transport, and setting false ends in the last branch as
                    // `booleanTransport(false)`.
                    when (value as Any?) {
                        null -> RealmObjectHelper.setValueTransportByKey(
                            objectReference, key, allocator.nullTransport()
                        )
                        is String -> RealmObjectHelper.setValueTransportByKey(
                            objectReference, key, allocator.stringTransport(value as String)
                        )
                        is ByteArray -> RealmObjectHelper.setValueTransportByKey(
                            objectReference, key, allocator.byteArrayTransport(value as ByteArray)
                        )
                        is Long -> RealmObjectHelper.setValueTransportByKey(
                            objectReference, key, allocator.longTransport(value as Long)
                        )
                        else -> RealmObjectHelper.setValueTransportByKey(
                            objectReference, key, allocator.booleanTransport(value)
                        )
                    }
                } finally {
                    // Freed only after `setValueTransportByKey` has returned, because the
                    // transport's memory must stay alive for the write.
                    allocator.free()
                }
            }
        }

    // Embedded object: a managed write creates the embedded row and copies the value into it.
    var systemMessageData: SystemMessageData? = null
        get() {
            // Same unmanaged-or-managed split as `isWatermarked`.
            val objectReference = io_realm_kotlin_objectReference
            return if (objectReference == null) {
                field
            } else {
                objectReference.checkValid()
                // Key lookup by name, so this string must also agree with the schema entry
                // `systemMessageData`.
                val key = objectReference.propertyInfoOrThrow("systemMessageData").key
                // Both reads below use this non-tracking allocator, so there is nothing to free
                // here.
                val allocator: MemAllocator = JvmMemAllocator
                // The value is read once only to test for null. An empty slot returns null without
                // creating a wrapper.
                if (RealmInterop.realm_get_value(allocator, objectReference.objectPointer, key).value.type
                    == ValueType.RLM_TYPE_NULL.nativeValue
                ) {
                    null
                } else {
                    // Reads again and treats the value as a link. It is wrapped as a
                    // `SystemMessageData` bound to this object's mediator and owner, so each get
                    // builds a new wrapper over the stored embedded row.
                    RealmInterop.realm_get_value(allocator, objectReference.objectPointer, key).asLink()
                        .toRealmObject(
                            SystemMessageData::class,
                            objectReference.mediator,
                            objectReference.owner
                        ) as SystemMessageData
                }
            }
        }
        set(value) {
            // An unmanaged object simply keeps the instance it was given.
            val objectReference = io_realm_kotlin_objectReference
            if (objectReference == null) {
                field = value
            } else {
                // `ALL` policy and a fresh per-call cache are handed to `assign`. The cache maps
                // source objects to their managed copies during this one assignment.
                val policy = UpdatePolicy.ALL
                val cache: MutableMap<BaseRealmObject, BaseRealmObject> = LinkedHashMap()
                // Validated only after the policy and cache locals are created, but before any
                // native call.
                objectReference.checkValid()
                val key = objectReference.propertyInfoOrThrow("systemMessageData").key
                // Widened to `BaseRealmObject` so its runtime class can be passed to
                // `toRealmObject`.
                val embedded: BaseRealmObject? = value
                // A non-null value does not store the given instance. `realm_set_embedded` creates
                // a new embedded row in this slot, the row is wrapped as the value's runtime
                // class, and `assign` copies the value's contents into it. Later gets return
                // wrappers over that row.
                if (embedded != null) {
                    RealmObjectHelper.assign(
                        RealmInterop.realm_set_embedded(objectReference.objectPointer, key).toRealmObject(
                            embedded::class,
                            objectReference.mediator,
                            objectReference.owner
                        ),
                        embedded, policy, cache
                    )
                } else {
                    // Clearing the property writes a null transport through a tracking allocator,
                    // freed in `finally` just as in the `isWatermarked` setter.
                    val allocator: MemTrackingAllocator = JvmMemTrackingAllocator()
                    try {
                        RealmObjectHelper.setValueTransportByKey(objectReference, key, allocator.nullTransport())
                    } finally {
                        allocator.free()
                    }
                }
            }
        }

    /**
     * Equality and hashing both delegate to `RealmObjectHelper`; keep the pair together so equal
     * objects keep equal hash codes.
     */
    override fun equals(other: Any?): Boolean = RealmObjectHelper.realmEquals(this, other)

    override fun hashCode(): Int = RealmObjectHelper.realmHashCode(this)

    /**
     * The text form is also produced by `RealmObjectHelper` rather than from the fields here.
     */
    override fun toString(): String = RealmObjectHelper.realmToString(this)

    /**
     * Class-level description supplied through `RealmObjectCompanion`; its names, types and keys
     * must stay consistent with the properties declared above.
     */
    companion object : RealmObjectCompanion {
        override val io_realm_kotlin_class: KClass<Message> = Message::class

        // Must equal the name passed to `ClassInfo.create` in the schema below.
        override val io_realm_kotlin_className: String = "Message"

        // Maps each schema property name to a pair of its value or element class and a property
        // reference cast to a common mutable type. For lists the class is the element, e.g.
        // "files" pairs with `SharedFile::class`. Adding a property means adding an entry here and
        // a matching schema entry, spelled identically.
        override val io_realm_kotlin_fields: Map<String, Pair<KClass<*>, KMutableProperty1<RealmObject, Any?>>> = mapOf(
            "_id" to Pair(String::class, Message::_id as KMutableProperty1<RealmObject, Any?>),
            "text" to Pair(String::class, Message::text as KMutableProperty1<RealmObject, Any?>),
            "links" to Pair(Link::class, Message::links as KMutableProperty1<RealmObject, Any?>),
            "files" to Pair(SharedFile::class, Message::files as KMutableProperty1<RealmObject, Any?>),
            "sender" to Pair(String::class, Message::sender as KMutableProperty1<RealmObject, Any?>),
            "isRead" to Pair(Boolean::class, Message::isRead as KMutableProperty1<RealmObject, Any?>),
            "folders" to Pair(SharedFolder::class, Message::folders as KMutableProperty1<RealmObject, Any?>),
            "editingBy" to Pair(String::class, Message::editingBy as KMutableProperty1<RealmObject, Any?>),
            "isEditable" to Pair(Boolean::class, Message::isEditable as KMutableProperty1<RealmObject, Any?>),
            "collaboratorPermissions" to Pair(
                CollaboratorPermission::class,
                Message::collaboratorPermissions as KMutableProperty1<RealmObject, Any?>
            ),
            "timestamp" to Pair(Int::class, Message::timestamp as KMutableProperty1<RealmObject, Any?>),
            "channelId" to Pair(String::class, Message::channelId as KMutableProperty1<RealmObject, Any?>),
            "date" to Pair(String::class, Message::date as KMutableProperty1<RealmObject, Any?>),
            "time" to Pair(String::class, Message::time as KMutableProperty1<RealmObject, Any?>),
            "fromMe" to Pair(Boolean::class, Message::fromMe as KMutableProperty1<RealmObject, Any?>),
            "revision" to Pair(Int::class, Message::revision as KMutableProperty1<RealmObject, Any?>),
            "isHidden" to Pair(Boolean::class, Message::isHidden as KMutableProperty1<RealmObject, Any?>),
            "isEdited" to Pair(Boolean::class, Message::isEdited as KMutableProperty1<RealmObject, Any?>),
            "isEditing" to Pair(Boolean::class, Message::isEditing as KMutableProperty1<RealmObject, Any?>),
            "isDeleted" to Pair(Boolean::class, Message::isDeleted as KMutableProperty1<RealmObject, Any?>),
            "isFailed" to Pair(Boolean::class, Message::isFailed as KMutableProperty1<RealmObject, Any?>),
            "isSending" to Pair(Boolean::class, Message::isSending as KMutableProperty1<RealmObject, Any?>),
            "isUpserted" to Pair(Boolean::class, Message::isUpserted as KMutableProperty1<RealmObject, Any?>),
            "isUploading" to Pair(Boolean::class, Message::isUploading as KMutableProperty1<RealmObject, Any?>),
            "isVoiceMessageListened" to Pair(
                Boolean::class,
                Message::isVoiceMessageListened as KMutableProperty1<RealmObject, Any?>
            ),
            "_n" to Pair(Int::class, Message::_n as KMutableProperty1<RealmObject, Any?>),
            "role" to Pair(String::class, Message::role as KMutableProperty1<RealmObject, Any?>),
            "preview" to Pair(LinkPreview::class, Message::preview as KMutableProperty1<RealmObject, Any?>),
            "markdown" to Pair(Markdown::class, Message::markdown as KMutableProperty1<RealmObject, Any?>),
            "serviceMeta" to Pair(ServiceMeta::class, Message::serviceMeta as KMutableProperty1<RealmObject, Any?>),
            "voiceMessage" to Pair(VoiceMessage::class, Message::voiceMessage as KMutableProperty1<RealmObject, Any?>),
            "isWatermarked" to Pair(Boolean::class, Message::isWatermarked as KMutableProperty1<RealmObject, Any?>),
            "systemMessageData" to Pair(
                SystemMessageData::class,
                Message::systemMessageData as KMutableProperty1<RealmObject, Any?>
            )
        )

        // Points at `_id`, matching the primary-key flag on `_id`'s schema entry and the
        // primary-key name given to `ClassInfo.create`.
        override val io_realm_kotlin_primaryKey: KMutableProperty1<Message, Any?> =
            Message::_id as KMutableProperty1<Message, Any?>

        // A standard, top-level class. This differs from `SystemMessageData`, which is stored
        // through `realm_set_embedded` in the setter above.
        override val io_realm_kotlin_classKind: RealmClassKind = RealmClassKind.STANDARD

        // Creates an unmanaged instance with every default above; its object reference starts
        // null, so the custom accessors use their backing fields.
        override fun io_realm_kotlin_newInstance(): Any = Message()

        // Arguments after the collection type: link target, link origin, nullable, primary key, indexed, full-text indexed.
        override fun io_realm_kotlin_schema(): Any = RealmClassImpl(
            ClassInfo.create("Message", "_id", 33L, false),
            listOf<PropertyInfo>(
                createPropertyInfo(
                    "_id", "", PropertyType.RLM_PROPERTY_TYPE_STRING,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, true, false, false
                ),
                createPropertyInfo(
                    "text", "", PropertyType.RLM_PROPERTY_TYPE_STRING,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false
                ),
                createPropertyInfo(
                    "links", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT,
                    CollectionType.RLM_COLLECTION_TYPE_LIST, Link::class, "", false, false, false, false
                ),
                createPropertyInfo(
                    "files", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT,
                    CollectionType.RLM_COLLECTION_TYPE_LIST, SharedFile::class, "", false, false, false, false
                ),
                createPropertyInfo(
                    "sender", "", PropertyType.RLM_PROPERTY_TYPE_STRING,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false
                ),
                createPropertyInfo(
                    "isRead", "", PropertyType.RLM_PROPERTY_TYPE_BOOL,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false
                ),
                createPropertyInfo(
                    "folders", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT,
                    CollectionType.RLM_COLLECTION_TYPE_LIST, SharedFolder::class, "", false, false, false, false
                ),
                createPropertyInfo(
                    "editingBy", "", PropertyType.RLM_PROPERTY_TYPE_STRING,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false
                ),
                createPropertyInfo(
                    "isEditable", "", PropertyType.RLM_PROPERTY_TYPE_BOOL,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false
                ),
                createPropertyInfo(
                    "collaboratorPermissions", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT,
                    CollectionType.RLM_COLLECTION_TYPE_LIST, CollaboratorPermission::class, "",
                    false, false, false, false
                ),
                createPropertyInfo(
                    "timestamp", "", PropertyType.RLM_PROPERTY_TYPE_INT,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, true, false
                ),
                createPropertyInfo(
                    "channelId", "", PropertyType.RLM_PROPERTY_TYPE_STRING,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, true, false
                ),
                createPropertyInfo(
                    "date", "", PropertyType.RLM_PROPERTY_TYPE_STRING,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false
                ),
                createPropertyInfo(
                    "time", "", PropertyType.RLM_PROPERTY_TYPE_STRING,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false
                ),
                createPropertyInfo(
                    "fromMe", "", PropertyType.RLM_PROPERTY_TYPE_BOOL,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false
                ),
                createPropertyInfo(
                    "revision", "", PropertyType.RLM_PROPERTY_TYPE_INT,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false
                ),
                createPropertyInfo(
                    "isHidden", "", PropertyType.RLM_PROPERTY_TYPE_BOOL,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false
                ),
                createPropertyInfo(
                    "isEdited", "", PropertyType.RLM_PROPERTY_TYPE_BOOL,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false
                ),
                createPropertyInfo(
                    "isEditing", "", PropertyType.RLM_PROPERTY_TYPE_BOOL,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false
                ),
                createPropertyInfo(
                    "isDeleted", "", PropertyType.RLM_PROPERTY_TYPE_BOOL,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false
                ),
                createPropertyInfo(
                    "isFailed", "", PropertyType.RLM_PROPERTY_TYPE_BOOL,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false
                ),
                createPropertyInfo(
                    "isSending", "", PropertyType.RLM_PROPERTY_TYPE_BOOL,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false
                ),
                createPropertyInfo(
                    "isUpserted", "", PropertyType.RLM_PROPERTY_TYPE_BOOL,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false
                ),
                createPropertyInfo(
                    "isUploading", "", PropertyType.RLM_PROPERTY_TYPE_BOOL,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false
                ),
                createPropertyInfo(
                    "isVoiceMessageListened", "", PropertyType.RLM_PROPERTY_TYPE_BOOL,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false
                ),
                createPropertyInfo(
                    "_n", "", PropertyType.RLM_PROPERTY_TYPE_INT,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false
                ),
                createPropertyInfo(
                    "role", "", PropertyType.RLM_PROPERTY_TYPE_STRING,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false
                ),
                createPropertyInfo(
                    "preview", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, LinkPreview::class, "", true, false, false, false
                ),
                createPropertyInfo(
                    "markdown", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, Markdown::class, "", true, false, false, false
                ),
                createPropertyInfo(
                    "serviceMeta", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, ServiceMeta::class, "", true, false, false, false
                ),
                createPropertyInfo(
                    "voiceMessage", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, VoiceMessage::class, "", true, false, false, false
                ),
                createPropertyInfo(
                    "isWatermarked", "", PropertyType.RLM_PROPERTY_TYPE_BOOL,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false
                ),
                createPropertyInfo(
                    "systemMessageData", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT,
                    CollectionType.RLM_COLLECTION_TYPE_NONE, SystemMessageData::class, "",
                    true, false, false, false
                )
            )
        )
    }
}
