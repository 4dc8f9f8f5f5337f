/*
 * Event names the recorder emits to JavaScript, each sent as its toString().
 */
package com.cyledex.reactModules.audio.recorder;

public enum AudioRecorderEvents {
  RECORDING_DID_START,
  RECORDING_DID_FINISH,
  RECORDING_DID_FAILED,
  RECORDING_NOT_PERMITTED,
  RECORDING_DID_INTERRUPT
}
