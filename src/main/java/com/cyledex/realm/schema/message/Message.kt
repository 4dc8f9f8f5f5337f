package com.cyledex.realm.schema.message

import com.cyledex.realm.schema.common.Link
import com.cyledex.realm.schema.common.LinkPreview
import com.cyledex.realm.schema.common.Markdown
import com.cyledex.realm.schema.message.basic.CollaboratorPermission
import com.cyledex.realm.schema.message.basic.ServiceMeta
import com.cyledex.realm.schema.message.basic.SharedFile
import com.cyledex.realm.schema.message.basic.SharedFolder
import com.cyledex.realm.schema.message.basic.SystemMessageData
import com.cyledex.realm.schema.message.voiceMessage.VoiceMessage
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey
import java.util.UUID

/**
 * Every property has a default, which Realm needs to create instances itself.
 */
open class Message : RealmObject {
    /**
     * Each new instance gets a random UUID, so an existing message keeps its identity only if its
     * id is copied over before saving. Storing a second object with an id already present throws
     * unless an update policy is passed.
     */
    @PrimaryKey
    var _id: String = UUID.randomUUID().toString()
    var text: String = ""
    /**
     * Lists start empty, never null.
     */
    var links: RealmList<Link> = realmListOf()
    var files: RealmList<SharedFile> = realmListOf()
    var sender: String = ""

    var isRead: Boolean = false

    var folders: RealmList<SharedFolder> = realmListOf()
    var editingBy: String? = null

    var isEditable: Boolean = false

    var collaboratorPermissions: RealmList<CollaboratorPermission> = realmListOf()
    @Index
    var timestamp: Int = 0

    @Index
    var channelId: String = ""
    var date: String = ""
    var time: String = ""

    var fromMe: Boolean = false
    var revision: Int = 0

    var isHidden: Boolean = false

    var isEdited: Boolean = false

    /**
     * Flag used to indicate whether a message is currently in editing mode.
     */
    public var isEditing: Boolean = false

    /**
     * Used as a tombstone flag to indicate that a message was deleted.
     */
    public var isDeleted: Boolean = false

    /**
     * Flag used locally to indicate that a message failed to send.
     */
    public var isFailed: Boolean = false

    /**
     * Indicates whether a message is currently trying to be sent.
     */
    public var isSending: Boolean = false

    /**
     * Indicates whether a message was upserted.
     */
    public var isUpserted: Boolean = false

    var isUploading: Boolean = false

    var isVoiceMessageListened: Boolean = false

    var _n: Int? = null
    var role: String? = null
    var preview: LinkPreview? = null
    var markdown: Markdown? = null

    var serviceMeta: ServiceMeta? = null

    var voiceMessage: VoiceMessage? = null

    /**
     * Nullable, so "not set" stays distinct from false.
     */
    var isWatermarked: Boolean? = null

    var systemMessageData: SystemMessageData? = null
}
