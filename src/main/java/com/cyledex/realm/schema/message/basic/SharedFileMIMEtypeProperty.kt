/*
 * A reflective get/set pair for the MIMEtype string of a SharedFile, named exactly as the field is
 * spelled.
 */
package com.cyledex.realm.schema.message.basic

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SharedFileMIMEtypeProperty : MutablePropertyReference1Impl(
    SharedFile::class.java, "MIMEtype",
    "getMIMEtype()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? = (receiver as SharedFile).MIMEtype

    /**
     * A null or non-String value fails the cast.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SharedFile).MIMEtype = value as String
    }
}
