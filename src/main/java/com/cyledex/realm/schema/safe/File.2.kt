package com.cyledex.realm.schema.safe

import io.realm.kotlin.types.RealmObject

// Realm model class; the Realm compiler plugin generates the managed accessors,
// which read from and write to the Realm object when it is managed and use the
// backing fields otherwise.
public open class File() : RealmObject {
    /**
     * Defaults let the empty constructor build a valid unmanaged object.
     */
    public var hasAnnotations: Boolean = false
    public var isFromExternal: Boolean = false
    public var showAnnotations: Boolean = false
    public var isUploadingFailed: Boolean = false
    public var sharedAnnotationsCount: Int = 0
    /**
     * Non-nullable, so an unset name reads as empty, never null.
     */
    public var name: String = ""
}
