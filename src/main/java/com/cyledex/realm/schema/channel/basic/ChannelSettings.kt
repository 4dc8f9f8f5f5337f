package com.cyledex.realm.schema.channel.basic

import io.realm.kotlin.types.EmbeddedRealmObject

/**
 * A Channel's settings, stored inside it. No field of it is read or written anywhere yet.
 */
class ChannelSettings : EmbeddedRealmObject
