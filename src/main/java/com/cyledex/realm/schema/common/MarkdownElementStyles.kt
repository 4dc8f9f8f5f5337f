/*
 * Stores three independent style flags, all false by default, embedded inside a parent Realm
 * object.
 */
package com.cyledex.realm.schema.common

import io.realm.kotlin.types.EmbeddedRealmObject

class MarkdownElementStyles : EmbeddedRealmObject {
    var bold: Boolean = false
    var italic: Boolean = false
    var boldItalic: Boolean = false
}
