/*
 * Mutable property reference for Message.serviceMeta, an optional ServiceMeta object read and
 * written on the Message passed as receiver.
 */
package com.cyledex.realm.schema.message

import com.cyledex.realm.schema.message.basic.ServiceMeta
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object MessageServiceMetaProperty : MutablePropertyReference1Impl(Message::class.java, "serviceMeta", "getServiceMeta()Lcom/cyledex/realm/schema/message/basic/ServiceMeta;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as Message).serviceMeta

    /**
     * Null passes the nullable cast and is stored; any other type throws ClassCastException before
     * the field changes.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as Message).serviceMeta = value as ServiceMeta?
    }
}
