/*
 * Embedded Realm object storing an element's type, start and end integers, and optional styles.
 */
package com.cyledex.realm.schema.common

import io.realm.kotlin.types.EmbeddedRealmObject

open class MarkdownElement: EmbeddedRealmObject {
    var type: String = ""
    var start: Int = 0
    var end: Int = 0
    var styles: MarkdownElementStyles? = null
}
