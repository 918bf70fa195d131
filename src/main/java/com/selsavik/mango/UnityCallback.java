/*
 * Sends SDK results to Unity by calling UnitySendMessage on the LaunchSystem game object. The
 * method name is one of the constants below, and the single argument is a string.
 */
package com.selsavik.mango;

import com.unity3d.player.UnityPlayer;

public class UnityCallback {
    public static final String LoginComplete = "OnLoginComplete";
    public static final String FnSdkNotNewVersion = "OnFnSdkNotNewVersion";
    public static final String FnSdkPaySuccess = "OnFnSdkPaySuccess";
    public static final String FnSdkPayFailed = "OnFnSdkPayFailed";
    public static final String FnSdkPayCancel = "OnFnSdkPayCancel";
    public static final String LoginError = "OnLoginError";
    public static final String SwitchUserSuccess = "OnSwitchUserSuccess";
    public static final String LoginOutSuccess = "OnLoginOutSuccess";

    private static UnityCallback mUnityCallback = null;
    private static String mGameObjectName = "LaunchSystem";

    /**
     * Created on first use and reused after that. The instance holds no state of its own.
     */
    public static UnityCallback getInstance() {
        if (mUnityCallback == null) {
            mUnityCallback = new UnityCallback();
        }
        return mUnityCallback;
    }

    public void Callback(String functionName, String params) {
        UnityPlayer.UnitySendMessage(mGameObjectName, functionName, params);
    }
}
