/*
 * Holds the channel, user and type strings of a forwarded notification, read from intent extras or
 * given as a channel alone.
 */
package com.cyledex.reactModules.appForwarding;

import android.content.Intent;
import android.os.Bundle;

public class SharekeyPushNotification {

    private final String channelId;
    private final String userId;
    private final String type;

    /**
     * When built from a channel id alone, userId and type stay null.
     */
    SharekeyPushNotification(String channelId) {
        super();

        this.channelId = channelId;
        this.userId = null;
        this.type = null;
    }

    SharekeyPushNotification(Intent intent) {
        super();
        // Keys absent from the extras give null fields.
        Bundle data = intent.getExtras();
        this.channelId = data.getString("channelId");
        this.userId = data.getString("userId");
        this.type = data.getString("type");
    }

    public String getUserId() {
        return userId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getType() {
        return type;
    }
}
