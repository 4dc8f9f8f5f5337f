package com.cyledex.realm.schema.safe

internal object ECDSAPKProperty : kotlin.jvm.internal.MutablePropertyReference1Impl(
    com.cyledex.realm.schema.safe.File::class.java,
    "ECDSAPK",
    "getECDSAPK()[B",
    0
) {
    override fun get(receiver: Any?): Any? {
        return (receiver as com.cyledex.realm.schema.safe.File).ECDSAPK
    }

    /**
     * The cast accepts only a ByteArray; null or any other type throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as com.cyledex.realm.schema.safe.File).ECDSAPK = value as ByteArray
    }
}
