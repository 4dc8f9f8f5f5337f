/*
 * Reads and writes ExternalLink._id, the same property as ExternalLinkFieldId, casting each
 * receiver to ExternalLink.
 */
package com.cyledex.realm.schema.safe.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * ExternalLink PrimaryKey field metadata.
 */
internal object ExternalLinkPrimaryKeyId : MutablePropertyReference1Impl(ExternalLink::class.java, "_id", "get_id()Ljava/lang/String;", 0) {
    operator override fun get(receiver: Any?): Any? {
        return (receiver as ExternalLink)._id
    }

    /**
     * A null or non-String value fails the cast before the key changes.
     */
    operator override fun set(receiver: Any?, value: Any?) {
        (receiver as ExternalLink)._id = value as String
    }
}
