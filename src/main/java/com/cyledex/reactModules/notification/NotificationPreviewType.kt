package com.cyledex.reactModules.notification

/**
 * How much of a new message its notification shows. Stored by ordinal (SensitiveInfo
 * "Notifications.previewType" as text, ChannelNotificationsSettings.previewType as Int, default 2
 * = NameAndContent), so the order of the entries must not change.
 */
enum class NotificationPreviewType {
    /** No lookup: the push's own title and body are shown. */
    None,

    /** Neither channel name nor text: the title is "New Message" and the body empty. */
    PrivateContent,

    /** Channel name as title and the decrypted message text as body. */
    NameAndContent
}
