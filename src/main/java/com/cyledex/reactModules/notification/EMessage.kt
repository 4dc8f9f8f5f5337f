/*
 * Message record that MessageFetcher fills from the server's JSON through Gson. Every field has a
 * non-null default, so keys missing from the JSON leave empty strings, zeros, false or empty
 * parts.
 */
package com.cyledex.reactModules.notification

class EMessage {
    var _id: String = ""

    var _n: Int = 0
    var sender: String = ""
    var channelId: String = ""
    var serviceHash: String = ""
    var revision: Int = 0
    var eContent: EContent = EContent()
    var isEdited: Boolean = false
    var isEditable: Boolean = false
    var isDeleted: Boolean = false
    var editingBy: String = ""
    var isVoiceMessageListened: Boolean = false
    var collaboratorPermissions: MutableMap<String, Boolean> = HashMap()
    var eTimestamp: ETimestamp = ETimestamp()
    var isRead: Boolean = false
}
