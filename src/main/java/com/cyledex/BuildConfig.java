package com.cyledex;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyledex";
  public static final String BUILD_TYPE = "releaseProd";
  public static final int VERSION_CODE = 6512;
  public static final String VERSION_NAME = "2025.5(6512)";
  public static final String FILE_UPLOADER_URL_DOWNLOAD = "https://sos-ch-dk-2.exo.io/fileupload";
  public static final String FILE_UPLOADER_URL_UPLOAD = "https://upload.messenger.example/v2/chunks/upload";
  public static final String SERVER_URL = "https://app.messenger.example";
  public static final String SERVER_URL_WS = "wss://app.messenger.example/websocket";
  public static final Boolean USE_PUSHY = false;
  public static final boolean IS_HERMES_ENABLED = true;
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
}
