/*
 * Mutable property reference for Message.markdown, an optional Markdown object.
 */
package com.cyledex.realm.schema.message

import com.cyledex.realm.schema.common.Markdown
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MessageMarkdownProperty : MutablePropertyReference1Impl(Message::class.java, "markdown", "getMarkdown()Lcom/cyledex/realm/schema/common/Markdown;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message).markdown

    /**
     * Null passes the nullable cast and is stored; any object that is not Markdown throws
     * ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).markdown = value as Markdown?
    }
}
