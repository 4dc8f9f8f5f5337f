package com.cyledex.testing;

import android.telecom.CallAudioState;
import android.telecom.Connection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Telecom's part in a call's audio, which Robolectric does not play: a connection's request for
 * another audio route (setAudioRoute) is granted, and Telecom reports the new audio state to the
 * connection, as it does on a device. {@link #telecomReports} reports a state as Telecom does when
 * the call's audio starts or the user mutes it from the system.
 */
@Implements(Connection.class)
public class ShadowConnection {
    /** The routes a handset offers: earpiece, speaker and a wired headset. */
    public static final int ROUTES = CallAudioState.ROUTE_EARPIECE | CallAudioState.ROUTE_SPEAKER
            | CallAudioState.ROUTE_WIRED_HEADSET;

    @RealObject
    private Connection realConnection;

    @Implementation
    protected void setAudioRoute(int route) {
        CallAudioState current = realConnection.getCallAudioState();
        telecomReports(realConnection, current != null && current.isMuted(), route);
    }

    /** Telecom reports this audio state to the connection (its onCallAudioStateChanged runs). */
    public static void telecomReports(Connection connection, boolean muted, int route) {
        ReflectionHelpers.callInstanceMethod(connection, "setCallAudioState",
                ClassParameter.from(CallAudioState.class, new CallAudioState(muted, route, ROUTES)));
    }
}
