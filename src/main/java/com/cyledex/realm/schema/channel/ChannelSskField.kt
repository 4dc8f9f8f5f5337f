package com.cyledex.realm.schema.channel

import kotlin.reflect.KMutableProperty1

internal object ChannelSskField : KMutableProperty1<Channel, ByteArray> by (Channel::SSK) {
    /**
     * A non-null ByteArray; the name keeps the property's all-caps "SSK" spelling.
     */
    override val name: String = "SSK"
}
