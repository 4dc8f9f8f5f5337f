/*
 * Names the playback events AudioPlayer emits, with each constant name used directly as the event
 * string.
 */
package com.cyledex.reactModules.audio.player;

public enum AudioPlayerEvents {
    PLAYING_DID_FINISH,
    PLAYING_DID_INTERRUPT;
}
