package com.cyledex.realm.schema.sharedMedia

import com.cyledex.realm.schema.message.basic.SharedFile
import com.cyledex.realm.schema.message.basic.SharedFolder
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * One item of a channel's shared media: a file, a folder, a voice message or the links of a
 * message.
 */
class SharedMedia : RealmObject {
    @PrimaryKey
    var _id: String = ""
    var channelId: String = ""
    var messageId: String = ""
    var sender: String = ""
    var timestamp: Int = 0
    var index: Int = 0
    var file: SharedFile? = null
    var folder: SharedFolder? = null
    var voiceMessageId: String? = null
    var links: RealmList<String> = realmListOf()
}
