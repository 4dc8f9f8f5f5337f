/*
 * Exposes Folder.accessors as a mutable property reference, and each call casts its receiver to
 * Folder.
 */
package com.cyledex.realm.schema.safe

import io.realm.kotlin.types.RealmList

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object FolderAccessorsProperty : MutablePropertyReference1Impl(Folder::class.java, "accessors", "getAccessors()Lio/realm/kotlin/types/RealmList;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Folder).accessors
    /**
     * The cast checks only that the value is a RealmList; its element type is not verified at
     * runtime.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Folder).accessors = value as RealmList<com.cyledex.realm.schema.safe.basic.Accessor>
    }
}
