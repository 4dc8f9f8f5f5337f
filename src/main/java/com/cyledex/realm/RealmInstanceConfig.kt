/*
 * Describes each local Realm database the app opens: the name of its main class and the set of
 * model classes it holds. A caller such as RealmBuilder takes one entry and builds a configuration
 * from its schema and schemaVersion. The version is fetched from DBVersionManager on every read of
 * the property. Several classes, such as Thumbnail, Chunk, Accessor, ExternalLink and SharedFile,
 * appear in more than one set. Each database is a separate file whose schema must contain every
 * class its objects embed or link to.
 */
package com.cyledex.realm

import com.cyledex.realm.schema.channel.Channel
import com.cyledex.realm.schema.channel.basic.ChannelNotificationsSettings
import com.cyledex.realm.schema.channel.basic.ChannelParticipant
import com.cyledex.realm.schema.channel.basic.ChannelParticipantAdded
import com.cyledex.realm.schema.channel.basic.ChannelParticipant_eSSK
import com.cyledex.realm.schema.channel.basic.ChannelSettings
import com.cyledex.realm.schema.channel.basic.ManagerPermission
import com.cyledex.realm.schema.channel.draft.DraftMessage
import com.cyledex.realm.schema.channel.draft.DraftMessageFile
import com.cyledex.realm.schema.common.Link
import com.cyledex.realm.schema.common.LinkPreview
import com.cyledex.realm.schema.common.Markdown
import com.cyledex.realm.schema.common.MarkdownBorders
import com.cyledex.realm.schema.common.MarkdownElement
import com.cyledex.realm.schema.common.MarkdownElementStyles
import com.cyledex.realm.schema.common.UrlParsed
import com.cyledex.realm.schema.common.eCreated
import com.cyledex.realm.schema.common.eTime
import com.cyledex.realm.schema.message.Message
import com.cyledex.realm.schema.message.basic.CollaboratorPermission
import com.cyledex.realm.schema.message.basic.ServiceMeta
import com.cyledex.realm.schema.message.basic.SharedFile
import com.cyledex.realm.schema.message.basic.SharedFilePreview
import com.cyledex.realm.schema.message.basic.SharedFolder
import com.cyledex.realm.schema.message.basic.SystemMessageData
import com.cyledex.realm.schema.message.basic.SystemMessageDataProcessInfo
import com.cyledex.realm.schema.message.voiceMessage.VoiceMessage
import com.cyledex.realm.schema.safe.File
import com.cyledex.realm.schema.safe.Folder
import com.cyledex.realm.schema.safe.SafeLink
import com.cyledex.realm.schema.safe.basic.Accessor
import com.cyledex.realm.schema.safe.basic.Chunk
import com.cyledex.realm.schema.safe.basic.ExternalLink
import com.cyledex.realm.schema.safe.basic.FileOriginal
import com.cyledex.realm.schema.safe.basic.FilePreview
import com.cyledex.realm.schema.safe.basic.Thumbnail
import com.cyledex.realm.schema.screenSettings.ScreenSettings
import com.cyledex.realm.schema.sharedMedia.SharedMedia
import com.cyledex.realm.schema.user.User
import com.cyledex.realm.schema.user.basic.ConnectionInfo
import com.cyledex.realm.schema.user.basic.ContactConnected
import com.cyledex.realm.schema.user.basic.ContactPending
import com.cyledex.realm.schema.user.basic.Contacts
import com.cyledex.realm.schema.user.basic.UserCrypto
import com.cyledex.realm.schema.user.basic.UserProfile
import com.cyledex.realm.schema.user.basic.UserServices
import io.realm.kotlin.types.TypedRealmObject
import kotlin.reflect.KClass

/**
 * The classes of a message and everything it embeds or links to. MessagesDB uses this set as it
 * is, and ChannelsDB adds all of it to its own classes with +, so both files carry the full
 * message model. A class added here changes the schema of both databases.
 */
private val messageSchema: Set<KClass<out TypedRealmObject>> = setOf(
    Message::class, Link::class, SharedFile::class, SharedFilePreview::class, Chunk::class,
    Thumbnail::class, SharedFolder::class, CollaboratorPermission::class, LinkPreview::class,
    UrlParsed::class, Markdown::class, MarkdownBorders::class, MarkdownElement::class,
    MarkdownElementStyles::class, ServiceMeta::class, VoiceMessage::class, SystemMessageData::class,
    SystemMessageDataProcessInfo::class
)

/**
 * One entry a database: its main class (which names the file, "Realm-<mainClassName>.realm"), the
 * classes reachable from it through links, and its schema version from db_versions.json.
 */
enum class RealmInstanceConfig(val mainClassName: String, val schema: Set<KClass<out TypedRealmObject>>) {
    // Set union and setOf drop duplicates, so a class named both in an entry's own list and in
    // messageSchema is registered once. For example, SharedFile and SharedFolder reach ChannelsDB
    // only through messageSchema. Each entry's mainClassName is also the key passed to
    // DBVersionManager.getVersion, so changing it changes which version that database gets.
    FilesDB("File", setOf(File::class, Accessor::class, FilePreview::class, FileOriginal::class, Thumbnail::class, ExternalLink::class, Chunk::class)),
    UsersDB("User", setOf(User::class, UserProfile::class, UserCrypto::class, Contacts::class, ContactPending::class, ContactConnected::class, eCreated::class, UserServices::class, ConnectionInfo::class)),
    FoldersDB("Folder", setOf(Folder::class, Accessor::class, ExternalLink::class)),
    ChannelsDB("Channel", setOf(Channel::class, ChannelSettings::class, ChannelParticipant::class, ChannelParticipantAdded::class, eTime::class, ChannelParticipant_eSSK::class, ManagerPermission::class, ChannelNotificationsSettings::class, DraftMessage::class, DraftMessageFile::class) + messageSchema),
    MessagesDB("Message", messageSchema),
    SafeLinksDB("SafeLink", setOf(SafeLink::class)),
    SharedMediaDB("SharedMedia", setOf(SharedMedia::class, SharedFile::class, SharedFilePreview::class, Chunk::class, Thumbnail::class, SharedFolder::class)),
    ScreenSettingsDB("ScreenSettings", setOf(ScreenSettings::class));

    /**
     * Read on each use, since DBVersionManager.init runs after the enum is first loaded.
     */
    val schemaVersion: Long
        get() = DBVersionManager.getVersion(mainClassName)
}
