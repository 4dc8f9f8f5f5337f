@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cyledex.realm.schema.user.basic

import io.realm.kotlin.UpdatePolicy
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.internal.CollectionOperatorType
import io.realm.kotlin.internal.ManagedRealmList
import io.realm.kotlin.internal.RealmObjectHelper
import io.realm.kotlin.internal.interop.RealmInterop
import io.realm.kotlin.internal.platform.realmObjectCompanionOrNull
import io.realm.kotlin.internal.schema.createPropertyInfo
import io.realm.kotlin.schema.RealmClassKind
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.RealmAny
import io.realm.kotlin.types.RealmList

@Suppress("RemoveRedundantQualifierName", "RemoveRedundantVisibilityModifier", "RemoveRedundantBackticks")
public open class Contacts : io.realm.kotlin.types.EmbeddedRealmObject, io.realm.kotlin.internal.RealmObjectInternal {
    public var pending: RealmList<ContactPending> = realmListOf()
        get() {
            val objectReference = `io_realm_kotlin_objectReference`
            // An object not yet stored in a realm has no reference and works on the plain backing
            // list; a stored one reads the list from the realm on every access.
            return if (objectReference == null) {
                field
            } else {
                val elementClass = ContactPending::class
                val elementCompanion = realmObjectCompanionOrNull(elementClass)
                // Pick the list operator from the kind of element the list holds
                val operatorType = if (elementCompanion == null) {
                    if (elementClass == RealmAny::class) CollectionOperatorType.REALM_ANY else CollectionOperatorType.PRIMITIVE
                } else if (elementCompanion.`io_realm_kotlin_classKind` == RealmClassKind.EMBEDDED) {
                    CollectionOperatorType.EMBEDDED_OBJECT
                } else {
                    CollectionOperatorType.REALM_OBJECT
                }
                // The property name must match the schema entry in io_realm_kotlin_schema, or this
                // lookup throws.
                RealmObjectHelper.getListByKey(objectReference, objectReference.propertyInfoOrThrow("pending"), elementClass, operatorType)
            }
        }
        set(value) {
            val objectReference = `io_realm_kotlin_objectReference`
            if (objectReference == null) {
                field = value
            } else {
                // ALL updates rows that already exist instead of failing on them while the new
                // elements are copied in.
                val updatePolicy = UpdatePolicy.ALL
                // A fresh cache for each assignment, so nothing from an earlier call is reused.
                val cache: MutableMap<BaseRealmObject, BaseRealmObject> = LinkedHashMap()
                val elementClass = ContactPending::class
                val elementCompanion = realmObjectCompanionOrNull(elementClass)
                val operatorType = if (elementCompanion == null) {
                    if (elementClass == RealmAny::class) CollectionOperatorType.REALM_ANY else CollectionOperatorType.PRIMITIVE
                } else if (elementCompanion.`io_realm_kotlin_classKind` == RealmClassKind.EMBEDDED) {
                    CollectionOperatorType.EMBEDDED_OBJECT
                } else {
                    CollectionOperatorType.REALM_OBJECT
                }
                val list = RealmObjectHelper.getListByKey(objectReference, objectReference.propertyInfoOrThrow("pending"), elementClass, operatorType)
                // Assigning the managed list to itself must not clear it
                if (value !is ManagedRealmList<*> || !RealmInterop.realm_equals(list.nativePointer, value.nativePointer)) {
                    list.clear()
                    // After clear() the size is 0, so this inserts at the start; the old elements
                    // are gone before the new ones go in.
                    list.operator.insertAll(list.size, value, updatePolicy, cache)
                }
            }
        }
    public var connected: RealmList<ContactConnected> = realmListOf()
        get() {
            val objectReference = `io_realm_kotlin_objectReference`
            return if (objectReference == null) {
                field
            } else {
                val elementClass = ContactConnected::class
                val elementCompanion = realmObjectCompanionOrNull(elementClass)
                val operatorType = if (elementCompanion == null) {
                    if (elementClass == RealmAny::class) CollectionOperatorType.REALM_ANY else CollectionOperatorType.PRIMITIVE
                } else if (elementCompanion.`io_realm_kotlin_classKind` == RealmClassKind.EMBEDDED) {
                    CollectionOperatorType.EMBEDDED_OBJECT
                } else {
                    CollectionOperatorType.REALM_OBJECT
                }
                RealmObjectHelper.getListByKey(objectReference, objectReference.propertyInfoOrThrow("connected"), elementClass, operatorType)
            }
        }
        set(value) {
            val objectReference = `io_realm_kotlin_objectReference`
            if (objectReference == null) {
                field = value
            } else {
                val updatePolicy = UpdatePolicy.ALL
                val cache: MutableMap<BaseRealmObject, BaseRealmObject> = LinkedHashMap()
                val elementClass = ContactConnected::class
                val elementCompanion = realmObjectCompanionOrNull(elementClass)
                val operatorType = if (elementCompanion == null) {
                    if (elementClass == RealmAny::class) CollectionOperatorType.REALM_ANY else CollectionOperatorType.PRIMITIVE
                } else if (elementCompanion.`io_realm_kotlin_classKind` == RealmClassKind.EMBEDDED) {
                    CollectionOperatorType.EMBEDDED_OBJECT
                } else {
                    CollectionOperatorType.REALM_OBJECT
                }
                val list = RealmObjectHelper.getListByKey(objectReference, objectReference.propertyInfoOrThrow("connected"), elementClass, operatorType)
                // Same self-assignment guard as for pending: assigning a managed list to itself
                // must not clear it before its elements are read.
                if (value !is ManagedRealmList<*> || !RealmInterop.realm_equals(list.nativePointer, value.nativePointer)) {
                    list.clear()
                    list.operator.insertAll(list.size, value, updatePolicy, cache)
                }
            }
        }
    /**
     * Equality, hashing and text form go through RealmObjectHelper rather than the field values,
     * so any override has to keep the three consistent.
     */
    override fun equals(other: Any?): Boolean = io.realm.kotlin.internal.RealmObjectHelper.realmEquals(this, other)
    override fun hashCode(): Int = io.realm.kotlin.internal.RealmObjectHelper.realmHashCode(this)
    override fun toString(): String = io.realm.kotlin.internal.RealmObjectHelper.realmToString(this)
    public override var `io_realm_kotlin_objectReference`: io.realm.kotlin.internal.RealmObjectReference<Contacts>? = null
    
    companion object : io.realm.kotlin.internal.RealmObjectCompanion {
        override fun `io_realm_kotlin_newInstance`(): Any = Contacts()
        public override fun `io_realm_kotlin_schema`(): Any = io.realm.kotlin.internal.schema.RealmClassImpl(
            io.realm.kotlin.internal.interop.ClassInfo.create("Contacts", null, 2, true),
            listOf(
                createPropertyInfo("pending", "", io.realm.kotlin.internal.interop.PropertyType.RLM_PROPERTY_TYPE_OBJECT, io.realm.kotlin.internal.interop.CollectionType.RLM_COLLECTION_TYPE_LIST, ContactPending::class, "", false, false, false, false),
                createPropertyInfo("connected", "", io.realm.kotlin.internal.interop.PropertyType.RLM_PROPERTY_TYPE_OBJECT, io.realm.kotlin.internal.interop.CollectionType.RLM_COLLECTION_TYPE_LIST, ContactConnected::class, "", false, false, false, false),
            ))
        public override val `io_realm_kotlin_class`: kotlin.reflect.KClass<Contacts> = Contacts::class
        /**
         * EMBEDDED means a Contacts lives only inside a parent object, which is also why it has no
         * primary key.
         */
        public override val `io_realm_kotlin_classKind`: io.realm.kotlin.schema.RealmClassKind = io.realm.kotlin.schema.RealmClassKind.EMBEDDED
        public override val `io_realm_kotlin_className`: kotlin.String = "Contacts"
        /**
         * Keys must match the schema property names and the strings passed to propertyInfoOrThrow.
         */
        public override val `io_realm_kotlin_fields`: Map<kotlin.String, Pair<kotlin.reflect.KClass<*>, kotlin.reflect.KMutableProperty1<io.realm.kotlin.types.RealmObject, Any?>>> = mapOf(
            "pending" to (ContactPending::class to (Contacts::pending as kotlin.reflect.KMutableProperty1<io.realm.kotlin.types.RealmObject, Any?>)),
            "connected" to (ContactConnected::class to (Contacts::connected as kotlin.reflect.KMutableProperty1<io.realm.kotlin.types.RealmObject, Any?>)),
        )
        public override val `io_realm_kotlin_primaryKey`: kotlin.reflect.KMutableProperty1<Contacts, Any?>? = null
        /**
         * Builds an unmanaged Contacts. getJSONArray throws if either key is missing or not an
         * array, and getJSONObject throws for a non-object element; an empty array leaves that
         * list empty.
         */
        public fun fromJson(o: org.json.JSONObject): Contacts {
            val realm_contacts = Contacts()
        
            val pendingArray = `o`.getJSONArray("pending")
            for (index in 0 until pendingArray.length()) {
                // The new instance has no object reference, so add() appends to the backing field
                // list and writes nothing to a realm.
                realm_contacts.`pending`.add(ContactPending.fromJson(pendingArray.getJSONObject(index)))
            }
        
            val connectedArray = `o`.getJSONArray("connected")
            for (index in 0 until connectedArray.length()) {
                realm_contacts.`connected`.add(ContactConnected.fromJson(connectedArray.getJSONObject(index)))
            }
        
            return realm_contacts
        }
    }
}
