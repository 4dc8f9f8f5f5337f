/*
 * Stores one channel as a Realm object, with its key bytes, owner, participants, last message,
 * draft, avatar paths and notification settings. The no-argument constructor builds an empty
 * record, and the secondary constructor fills part of one from an EChannel.
 */
package com.cyledex.realm.schema.channel

import com.cyledex.realm.schema.channel.basic.ChannelNotificationsSettings
import com.cyledex.realm.schema.channel.basic.ChannelParticipant
import com.cyledex.realm.schema.channel.basic.ChannelSettings
import com.cyledex.realm.schema.channel.basic.ManagerPermission
import com.cyledex.realm.schema.channel.draft.DraftMessage
import com.cyledex.realm.schema.message.Message
import com.cyledex.sccl.EChannel
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey

class Channel(): RealmObject {
    /**
     * The _id value is the primary key, so each stored channel needs a distinct _id; the
     * empty-string default stands until a constructor or caller sets it.
     */
    @PrimaryKey
    var _id = ""
    var SSK = byteArrayOf()
    var owner = ""
    var revision = 0
    var settings: ChannelSettings? = null

    var isDirect = false

    /**
     * Indexed so that queries filtering or sorting channels by lastUpdate can use the index.
     */
    @Index
    var lastUpdate = 0
    var channelName = ""
    var lastMessage: Message? = null
    var participants = realmListOf<ChannelParticipant>()
    var messagesCount = 0
    var isAutoCreated = false
    var createdAtOwner = 0L

    var notificationId = ""

    var descriptionField = ""
    var managerPermissions = realmListOf<ManagerPermission>()
    var normalizedChannelName = ""
    var messagesWithAttachmentsCount = 0
    var isHidden = false
    var isAvatarDownloadingFailed = false
    var avatarUri: String? = null
    var draftMessage: DraftMessage? = null
    var fullAvatarUri: String? = null
    var overridenOwner: String? = null
    var _nLastProcessed: Int? = null
    var avatarCachedName: String? = null
    var fullAvatarCachedName: String? = null

    var notificationsSettings: ChannelNotificationsSettings? = null

    /**
     * Copies only seven fields; a null SSK becomes an empty array and a null name becomes "",
     * while the remaining fields keep their defaults.
     */
    constructor(eChannel: EChannel) : this() {
        _id = eChannel.id
        SSK = eChannel.SSK ?: byteArrayOf()
        owner = eChannel.owner
        isDirect = eChannel.isDirect
        channelName = eChannel.name ?: ""
        // Replaces the default empty list with the EChannel's list as given.
        participants = eChannel.participantsRealmList
        createdAtOwner = eChannel.createdAtOwner
    }
}
