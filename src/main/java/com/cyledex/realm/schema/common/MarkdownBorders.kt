/*
 * Holds three integer border values, each defaulting to zero, stored embedded inside a parent
 * Realm object.
 */
package com.cyledex.realm.schema.common

import io.realm.kotlin.types.EmbeddedRealmObject

class MarkdownBorders() :
    EmbeddedRealmObject {
    var top: Int = 0

    var left: Int = 0

    var bottom: Int = 0

}
