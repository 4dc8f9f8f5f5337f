/*
 * Property-reference object for Message.systemMessageData, an optional SystemMessageData; get
 * returns it as Any?, and set takes the same type or null.
 */
package com.cyledex.realm.schema.message

import com.cyledex.realm.schema.message.basic.SystemMessageData
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MessageSystemMessageDataProperty : MutablePropertyReference1Impl(Message::class.java, "systemMessageData", "getSystemMessageData()Lcom/cyledex/realm/schema/message/basic/SystemMessageData;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message).systemMessageData

    /**
     * The cast runs before the assignment, so a wrong type throws ClassCastException and leaves
     * the old value in place.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).systemMessageData = value as SystemMessageData?
    }
}
