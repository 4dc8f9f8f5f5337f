/*
 * Names the two forwarding events sent to JavaScript, each pairing a constant with the string
 * actually emitted.
 */
package com.cyledex.reactModules.appForwarding;

public enum AppForwardingEvents {
    APP_LINK_FORWARDING("EVENT_APP_LINK_FORWARDING"),
    APP_NOTIFICATION_FORWARDING("EVENT_APP_APP_NOTIFICATION_FORWARDING");

    private String name;

    AppForwardingEvents(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
