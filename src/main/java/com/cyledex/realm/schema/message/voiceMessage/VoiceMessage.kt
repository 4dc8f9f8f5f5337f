/*
 * Stores a voice message as a Realm object keyed by a random UUID string, with audio metadata,
 * frame power levels and playback and download state.
 */
package com.cyledex.realm.schema.message.voiceMessage

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import java.util.UUID

class VoiceMessage : RealmObject {
    @PrimaryKey
    var _id: String = UUID.randomUUID().toString()  // Primary key with UUID string default
    var size: Int = 0
    var name: String = ""
    var mime: String = ""
    var duration: Double = 0.0
    /**
     * Starts as an empty Realm list, and entries keep their insertion order.
     */
    var framesPower: RealmList<Int> = realmListOf()
    var isPlaying: Boolean = false
    var playingTime: Double = 0.0
    var localRevision: Int = 0
    var isDownloading: Boolean = false
    var ECDHSK: ByteArray? = null
    /**
     * Stays null until a cached name is assigned.
     */
    var cachedName: String? = null
}
