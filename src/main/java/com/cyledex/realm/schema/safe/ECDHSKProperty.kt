package com.cyledex.realm.schema.safe

internal object ECDHSKProperty : kotlin.jvm.internal.MutablePropertyReference1Impl(
    com.cyledex.realm.schema.safe.File::class.java,
    "ECDHSK",
    "getECDHSK()[B",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as com.cyledex.realm.schema.safe.File).ECDHSK
    }

    /**
     * The cast accepts only a ByteArray; null or any other type throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as com.cyledex.realm.schema.safe.File).ECDHSK = value as ByteArray
    }
}
