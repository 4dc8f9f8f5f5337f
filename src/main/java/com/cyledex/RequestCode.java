/*
 * Integer request codes for sharing-target selection, boarding-pass saving, QR code picking, and
 * saving or sharing logs.
 */
package com.cyledex;

public class RequestCode {
    public static final int SHARING_TARGET_SELECTED = 500;
    public static final int SAVE_BOARDING_PASS = 233;
    public static final int PICK_QR_CODE = 236;
    public static final int SAVE_LOGS = 301;
    public static final int SHARE_LOGS = 302;
}
