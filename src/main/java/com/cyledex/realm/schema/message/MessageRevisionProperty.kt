/*
 * Property-reference object for Message.revision, an Int field whose set accepts any Number.
 */
package com.cyledex.realm.schema.message

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MessageRevisionProperty : MutablePropertyReference1Impl(Message::class.java, "revision", "getRevision()I", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message).revision

    /**
     * Narrowed by toInt(): 3.9 becomes 3, and Long 4294967297 becomes 1.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).revision = (value as Number).toInt()
    }
}
