/*
 * Gets and sets MIMEtype on a SafeLink through an untyped property reference.
 */
package com.cyledex.realm.schema.safe

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SafeLinkCompanionIoRealmKotlinFields17 :
    MutablePropertyReference1Impl(SafeLink::class.java, "MIMEtype", "getMIMEtype()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SafeLink).MIMEtype

    /**
     * The cast is to String?, so null clears MIMEtype while a non-String value throws.
     */
    override fun set(receiver: Any?, `value`: Any?): kotlin.Unit {
        (receiver as SafeLink).MIMEtype = value as kotlin.String?
    }
}
