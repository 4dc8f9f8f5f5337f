package com.cyledex.reactModules.callkeep

/**
 * One ringing call: its uuid, the caller, the channel and the id of the notification that shows
 * it. The caller handle is the channel, as the call notification sets it.
 */
class SKCall(val uuid: String, val callerId: String?, val channelId: String?, val notificationId: Int) {
    constructor(call: SKCall) : this(call.uuid, call.callerId, call.channelId, call.notificationId)

    val callerHandle: String?
        get() = channelId
}
