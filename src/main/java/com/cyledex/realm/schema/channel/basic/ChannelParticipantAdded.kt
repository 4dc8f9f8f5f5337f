/*
 * Embedded Realm object holding a `by` string and an optional `at` value, stored only inside a
 * parent object.
 */
package com.cyledex.realm.schema.channel.basic

import com.cyledex.realm.schema.common.eTime
import io.realm.kotlin.types.EmbeddedRealmObject

class ChannelParticipantAdded() : EmbeddedRealmObject {

    var by: String = ""
    var at: eTime? = null

    /**
     * Delegates to the no-argument constructor that Realm requires, then assigns both fields.
     */
    constructor(
        by: String = "",
        at: eTime? = null,
    ) : this() {
        this.by = by
        this.at = at
    }

    companion object
}
