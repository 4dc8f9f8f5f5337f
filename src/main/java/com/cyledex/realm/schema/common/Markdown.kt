/*
 * Embedded Realm object, stored only inside a parent, holding a version number, optional borders
 * and an ordered element list.
 */
package com.cyledex.realm.schema.common

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.EmbeddedRealmObject
import io.realm.kotlin.types.RealmList

class Markdown : EmbeddedRealmObject {
    var version: Int = 0
    var borders: MarkdownBorders? = null
    /**
     * Starts empty rather than null, so elements can be added without a null check.
     */
    var elements: RealmList<MarkdownElement> = realmListOf()
}
