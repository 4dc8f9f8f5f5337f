/*
 * Realm-persisted draft of a message, holding its text, file and folder attachments and optional
 * voice message, plus revision, editing and deletion state.
 */
package com.cyledex.realm.schema.channel.draft

import com.cyledex.realm.schema.message.basic.SharedFolder
import com.cyledex.realm.schema.message.voiceMessage.VoiceMessage
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey
import java.util.UUID

open class DraftMessage() : RealmObject {

    /**
     * A fresh random UUID string becomes the primary key unless one is assigned before saving.
     */
    @PrimaryKey var _id: String = UUID.randomUUID().toString()
    var text: String = ""
    var role: String = "v"
    var files: RealmList<DraftMessageFile> = realmListOf()
    var folders: RealmList<SharedFolder> = realmListOf()
    /**
     * Indexed so queries filtering or sorting drafts by timestamp run faster.
     */
    @Index var timestamp: Int = 0
    var revision: Int = -1
    var isEditing: Boolean = false
    var isDeleted: Boolean = false
    var devicesWithAttachmentsCount = 0
    var voiceMessage: VoiceMessage? = null
    var isWatermarked: Boolean? = null
}
