/*
 * Holds process-wide static state: the SDK init result and platform id, the current account, and
 * the voice-support switch.
 */
package com.selsavik.mango;

public class SdkConfig {
    public static String username;
    public static String uid;
    public static String ext;

    public static boolean isInitSuccessful;
    public static String platformId;
    public static boolean isVoice = true;

    public static void SetupConfig(String _username, String _uid, String _ext){
        username = _username;
        uid = _uid;
        ext = _ext;
    }
}
