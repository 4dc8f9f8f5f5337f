/*
 * Realm embedded record of a type, index and address, stored only inside a parent object.
 */
package com.cyledex.realm.schema.common

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * Realm requires this no-argument constructor to build instances.
 */
class Link() : EmbeddedRealmObject {
    var type: String = ""
    var index: Int = 0
    var address: String = ""
}
