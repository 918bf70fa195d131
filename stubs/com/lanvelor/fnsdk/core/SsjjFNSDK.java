package com.lanvelor.fnsdk.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;

import java.util.Arrays;
import java.util.UUID;

/**
 * Stand-in for the FN SDK (sign-in, billing, version update and data reports), which is not rebuilt.
 * What a person or the SDK's server would answer comes from system properties:
 * fnsdk.accounts (the accounts on the device, comma-separated), fnsdk.funcs (the supported function
 * tags, comma-separated) and fnsdk.latestVersion (the newest versionCode). Billing always answers unpaid.
 */
public class SsjjFNSDK {
    private static SsjjFNSDK instance;

    private Activity activity;
    private SsjjFNUserListener userListener;
    private SsjjFNUser user;
    private int nextAccount;
    private boolean paid;

    public static SsjjFNSDK getInstance() {
        if (instance == null) {
            instance = new SsjjFNSDK();
        }
        return instance;
    }

    public void init(Activity activity, SsjjFNInitListener listener) {
        this.activity = activity;
        listener.onSucceed();
    }

    public void setUserListener(SsjjFNUserListener listener) {
        userListener = listener;
    }

    public void onStart() {
        LogUtil.log("onStart");
    }

    public void onRestart() {
        LogUtil.log("onRestart");
    }

    public void onResume() {
        LogUtil.log("onResume");
    }

    public void onPause() {
        LogUtil.log("onPause");
    }

    public void onStop() {
        LogUtil.log("onStop");
    }

    public void onDestroy() {
        LogUtil.log("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        LogUtil.log("onNewIntent " + intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.log("onActivityResult " + requestCode + " " + resultCode);
    }

    public void login(Activity activity) {
        SsjjFNUser signedIn = signInNextAccount();
        if (signedIn != null) {
            userListener.onLoginSucceed(signedIn);
        }
    }

    public void switchUser(Activity activity) {
        SsjjFNUser signedIn = signInNextAccount();
        if (signedIn != null) {
            userListener.onSwitchUser(signedIn);
        }
    }

    /** Signs in the next account of fnsdk.accounts, or reports why none was signed in. */
    private SsjjFNUser signInNextAccount() {
        String accounts = System.getProperty("fnsdk.accounts", "");
        if (accounts.isEmpty()) {
            userListener.onLoginCancel();
            return null;
        }
        String[] names = accounts.split(",", -1);
        String name = names[nextAccount++ % names.length].trim();
        if (name.isEmpty()) {
            userListener.onLoginFailed("account " + nextAccount + " has no name");
            return null;
        }
        user = new SsjjFNUser();
        user.name = name;
        user.uid = Integer.toString(name.hashCode() & Integer.MAX_VALUE);
        user.ext = UUID.randomUUID().toString();
        return user;
    }

    public void logout(Activity activity) {
        if (user == null) {
            userListener.onLogoutException("no user is signed in");
        } else {
            user = null;
            userListener.onLogout();
        }
    }

    public boolean isSurportFunc(String tag) {
        return Arrays.asList(System.getProperty("fnsdk.funcs", "").split(",")).contains(tag);
    }

    public void showPlatformExitDialog(final SsjjFNExitDialogListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Platform: leave the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    public void exit(SsjjFNExitListener listener) {
        user = null;
        LogUtil.log("exit");
        listener.onCompleted();
    }

    public void checkAndUpdateVersion(Activity activity, SsjjFNUpdateListener listener) {
        String latest = System.getProperty("fnsdk.latestVersion");
        try {
            int current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
            if (latest == null || Integer.parseInt(latest.trim()) <= current) {
                listener.onNotNewVersion();
            } else {
                listener.onNormalUpdateLoading();
            }
        } catch (NumberFormatException | PackageManager.NameNotFoundException e) {
            listener.onCheckVersionFailure();
        }
    }

    public void pay(Activity activity, SsjjFNProduct product, SsjjFNPayListener listener) {
        LogUtil.log("pay " + product.productId + " x" + product.productCount + " at " + product.price);
        if (paid) {
            listener.onSucceed();
        } else {
            listener.onFailed("billing is unavailable: " + product.productName + " was not paid");
        }
    }

    public void logLoginFinish(String uid) {
        report("logLoginFinish", uid);
    }

    public void logSelectServer(String roleLevel, String userName, String serverId) {
        report("logSelectServer", roleLevel, userName, serverId);
    }

    public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
        report("logCreateRole", roleId, roleName, serverId, serverName);
    }

    public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        report("logEnterGame", roleId, roleName, roleLevel, serverId, serverName);
    }

    public void logRoleLevel(String roleLevel, String serverId) {
        report("logRoleLevel", roleLevel, serverId);
    }

    /** The data server is not rebuilt: a report is logged with its values. */
    private void report(String name, String... values) {
        LogUtil.log(name + " " + Arrays.toString(values));
    }
}
