/*
 * Connects a Unity game to a platform SDK. The activity passes each lifecycle event on to the SDK
 * singleton and offers public methods for login, account switching, event logging, version checks,
 * payment and voice. It turns the SDK's asynchronous callbacks into UnitySendMessage calls through
 * UnityCallback. A successful init in onCreate registers the user listener and records its result
 * and the platform id in SdkConfig, which login and switch results also update. Every exit goes
 * through the SDK's exit callback, and the bRestartGame flag makes that callback relaunch the game
 * before the process is killed.
 */
package com.selsavik.mango;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.widget.Toast;

import com.selsavik.mango.utils.VoiceTool;
import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUpdateListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanvelor.fnsdk.platform.FNConfig;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.IOException;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Control character U+0001, placed between the fields of the login-success message. For name
     * "a", uid "7" and ext "x" Unity receives 登录成功:name = a, then U+0001, uid = 7, then U+0001,
     * ext = x.
     */
    private static final String Separator = Character.toString((char) 1);
    /**
     * Only restartGame sets this flag, and the SDK exit callback reads and clears it. It decides
     * whether finishing the activity is followed by a relaunch.
     */
    private boolean bRestartGame = false;

    /**
     * Stays null when SdkConfig.isVoice is false or VoiceTool.onCreate returns false. Every voice
     * method checks for null, so in that case those calls only log and do nothing else.
     */
    private VoiceTool mVoiceTool;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Init reports through the listener rather than by return value.
        // SdkConfig.isInitSuccessful keeps its default false until onSucceed sets it to true.
        SsjjFNSDK.getInstance().init(MainActivity.this, new SsjjFNInitListener() {

            @Override
            public void onSucceed() {
                String msg = "蜂鸟SDK初始化成功";
                LogUtil.log(msg);
                // This is the only place the user listener is registered, so login, logout and
                // switch results reach Unity only after a successful init.
                setUserListener();
                SdkConfig.isInitSuccessful = true;
                SdkConfig.platformId = FNConfig.fn_platformId;
            }

            @Override
            public void onFailed(String errorMsg) {
                LogUtil.log("蜂鸟SDK初始化失败");
                SdkConfig.isInitSuccessful = false;
            }
        });

        // Voice support is optional. If VoiceTool.onCreate reports failure the instance is
        // dropped, and later voice calls are skipped.
        if(SdkConfig.isVoice){
            UnityPlayer.UnitySendMessage("LaunchSystem", "DebugInfo", "VoiceTool New");
            mVoiceTool = new VoiceTool();
            if(!mVoiceTool.onCreate(this)){
                UnityPlayer.UnitySendMessage("LaunchSystem", "DebugInfo", "VoiceTool Create Failed");
                mVoiceTool = null;
            }
        }

    }

    /**
     * Each lifecycle override below calls super first and then passes the same event to the SDK
     * singleton, so the SDK sees the same callbacks in the same order as the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SsjjFNSDK.getInstance().onNewIntent(intent); //SDK执行onNewIntent方法
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SsjjFNSDK.getInstance().onActivityResult(requestCode, resultCode, data); //SDK执行onActivityResult方法
    }

    @Override
    protected void onStart() {
        super.onStart();
        SsjjFNSDK.getInstance().onStart(); //SDK执行onStart方法
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SsjjFNSDK.getInstance().onRestart(); //SDK执行onRestart方法
    }

    @Override
    protected void onResume() {
        super.onResume();
        SsjjFNSDK.getInstance().onResume(); //SDK执行onResume方法
    }

    @Override
    protected void onPause() {
        super.onPause();
        SsjjFNSDK.getInstance().onPause(); //SDK执行onPause方法
    }

    @Override
    protected void onStop() {
        super.onStop();
        SsjjFNSDK.getInstance().onStop(); //SDK执行onStop方法
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SsjjFNSDK.getInstance().onDestroy(); //SDK执行onDestroy方法
        // mVoiceTool is null when voice was disabled or failed to create, so there may be nothing
        // to release.
        if(mVoiceTool != null) {
            mVoiceTool.onDestroy();
        }
    }


    /**
     * Toasts must be shown on the UI thread, so the text is posted with runOnUiThread. Callers on
     * other threads, such as SDK listeners, can therefore use it directly.
     */
    public void showText(final String text) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(MainActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void restartGame() {
        // The flag must be set before releaseSDKAndExitApp runs, because the exit callback reads
        // it to decide on the relaunch.
        bRestartGame = true;
        releaseSDKAndExitApp(); //同时会在exit回调中执行重启操作
    }

    /**
     * Asks the SDK to exit on the UI thread. The activity finishes only when the SDK reports
     * completion, and the same callback handles a pending restart.
     */
    public void releaseSDKAndExitApp() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SsjjFNSDK.getInstance().exit(new SsjjFNExitListener() {

                    @Override
                    public void onCompleted() {
                        MainActivity.this.finish();

                        //在退出回调方法中判断是否需要重启，如果为真则关闭当前进程，重新打开游戏
                        if (bRestartGame) {
                            bRestartGame = false;

                            Intent intent = new Intent(MainActivity.this, MainActivity.class);
                            // The pending intent targets a fresh MainActivity and is given to the
                            // system AlarmManager. The alarm lives outside this process, so it
                            // still fires after killProcess below has ended everything running
                            // here.
                            PendingIntent restartIntent = PendingIntent.getActivity(MainActivity.this,
                                    0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
                            AlarmManager mgr = (AlarmManager) MainActivity.this.getSystemService(Context.ALARM_SERVICE);
                            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent); //系统时间 + 100ms后重开
                            // Kills the process right after finish(), so the game starts again
                            // from the alarm with a new process and clean static state.
                            Process.killProcess(Process.myPid());
                        }
                    }

                });
            }
        });


    }

    /**
     * 弹出退出SDK框
     */
    public void showExitDialog() {
        // Runs on the UI thread because both branches show a dialog.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If the SDK provides its own exit dialog, that dialog is used. Otherwise a local
                // confirm dialog is built. In both cases choosing exit leads to
                // releaseSDKAndExitApp.
                boolean has3rdExitDialog = SsjjFNSDK.getInstance()
                        .isSurportFunc(SsjjFNTag.FUNC_showPlatformExitDialog);

                if (has3rdExitDialog) {
                    SsjjFNSDK.getInstance().showPlatformExitDialog(new SsjjFNExitDialogListener() {

                        @Override
                        public void onExit() {
                            releaseSDKAndExitApp();
                        }

                        // Cancelling leaves the game running, and there is nothing to undo.
                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage("确定退出吗？");
                    builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            releaseSDKAndExitApp();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });
    }

    /**
     * 设置用户监听
     */
    private void setUserListener() {
        // Each account event is passed to Unity under a fixed callback name. Login and switch
        // success also overwrite the account fields stored in SdkConfig.
        SsjjFNSDK.getInstance().setUserListener(new SsjjFNUserListener() {

            @Override
            public void onLoginSucceed(SsjjFNUser user) {

                String msg = "登录成功:";
                msg += "name = " + user.name;
                msg += Separator + "uid = " + user.uid;
                msg += Separator + "ext = " + user.ext;
                LogUtil.log(msg);
                // The account is stored before Unity is notified, so SdkConfig already holds the
                // new user when the Unity message is sent.
                SdkConfig.SetupConfig(user.name, user.uid, user.ext);
                UnityCallback.getInstance().Callback(UnityCallback.LoginComplete, msg);
            }

            @Override
            public void onLoginFailed(String errorMsg) {
                LogUtil.log("登录失败");
                // Failure and cancel both use LoginError. Only the text tells them apart: the
                // SDK's error message, or the fixed cancel text.
                UnityCallback.getInstance().Callback(UnityCallback.LoginError, errorMsg);
            }

            @Override
            public void onLoginCancel() {
                LogUtil.log("登录取消");
                UnityCallback.getInstance().Callback(UnityCallback.LoginError, "登录取消");
            }

            @Override
            public void onSwitchUser(SsjjFNUser user) {

                String msg = "切换账号成功:";
                msg += "name = " + user.name;
                msg += "@uid = " + user.uid;
                msg += "@ext = " + user.ext;
                LogUtil.log(msg);
                SdkConfig.SetupConfig(user.name, user.uid, user.ext);
                // Unity receives only a fixed text here, not the name, uid and ext that the log
                // message carries.
                UnityCallback.getInstance().Callback(UnityCallback.SwitchUserSuccess, "切换用户成功");
            }

            @Override
            public void onLogout() {
                LogUtil.log("注销成功");
                UnityCallback.getInstance().Callback(UnityCallback.LoginOutSuccess, "注销成功");
            }

            // A logout exception is only logged, and Unity gets no callback for it.
            @Override
            public void onLogoutException(String msg) {
                LogUtil.log("注销异常");
            }
        });
    }

    /**
     * 登录
     */
    public void login() {
        SsjjFNSDK.getInstance().login(MainActivity.this);
    }

    /**
     * 注销
     */
    public void logout() {
        SsjjFNSDK.getInstance().logout(MainActivity.this);
    }

    /**
     * 切换用户
     */
    public void switchUser() {
        // Without native switch support, the account is changed by logging out and then starting a
        // new login. The outcome still arrives through the user listener.
        boolean isSupportSwitchUser = SsjjFNSDK.getInstance().isSurportFunc(SsjjFNTag.FUNC_switchUser);

        if (isSupportSwitchUser) {
            SsjjFNSDK.getInstance().switchUser(MainActivity.this);
        } else {
            SsjjFNSDK.getInstance().logout(MainActivity.this);
            SsjjFNSDK.getInstance().login(MainActivity.this);
        }
    }

    /**
     * 登录完成
     */
    public void logLoginFinish(String uid) {
        // This and the following log methods are thin pass-throughs to the SDK's event logging.
        // Their string arguments are forwarded unchanged.
        SsjjFNSDK.getInstance().logLoginFinish(uid);
    }

    /**
     * 选择服务器后调用
     */
    public void logSelectServer(String roleLevel, String userName, String serverId) {
        SsjjFNSDK.getInstance().logSelectServer(roleLevel, userName, serverId);
    }

    /**
     * 创建角色后调用
     */
    public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
        SsjjFNSDK.getInstance().logCreateRole(roleId, roleName, serverId, serverName);
    }

    public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId, String serverName) {
        SsjjFNSDK.getInstance().logEnterGame(roleId, roleName, roleLevel, serverId, serverName);
    }

    public void logRoleLevel(String roleLevel, String serverId) {
        SsjjFNSDK.getInstance().logRoleLevel(roleLevel, serverId);
    }

    public void updateVersion() {
        // Every outcome is logged. Only a declined forced update exits the app, and only "no new
        // version" notifies Unity. The other outcomes, except forced-update loading, also show a
        // toast.
        SsjjFNSDK.getInstance().checkAndUpdateVersion(MainActivity.this, new SsjjFNUpdateListener() {
            @Override
            public void onForceUpdateLoading() {
                String msg = "强制更新加载中...";
                LogUtil.log(msg);
            }

            @Override
            public void onCancelForceUpdate() {
                String msg = "用户取消强制更新";
                LogUtil.log(msg);
                // Declining a forced update ends the app through the normal SDK exit path.
                releaseSDKAndExitApp();
            }

            @Override
            public void onNotNewVersion() {
                String msg = "未发现新版本";
                LogUtil.log(msg);
                // This is the only update outcome Unity is told about.
                UnityCallback.getInstance().Callback(UnityCallback.FnSdkNotNewVersion, msg);
            }

            @Override
            public void onNormalUpdateLoading() {
                String msg = "普通更新加载中...";
                LogUtil.log(msg);
                showText(msg);
            }

            @Override
            public void onNetWorkError() {
                String msg = "检查更新网络错误";
                LogUtil.log(msg);
                showText(msg);
            }

            @Override
            public void onException(String errorMsg) {
                // errorMsg is neither logged nor shown; only the fixed text appears.
                String msg = "更新异常";
                LogUtil.log(msg);
                showText(msg);
            }

            @Override
            public void onCheckVersionFailure() {
                String msg = "检测版本失败";
                LogUtil.log(msg);
                showText(msg);
            }

            @Override
            public void onCancelNormalUpdate() {
                String msg = "用户取消普通更新";
                LogUtil.log(msg);
                showText(msg);
            }

            @Override
            public void onNotSDCard() {
                String msg = "未发现SD卡";
                LogUtil.log(msg);
                showText(msg);
            }
        });
    }


    /**
     * All arguments are strings except rate. They are copied into an SsjjFNProduct on the UI
     * thread and handed to the SDK together with a listener that reports the result to Unity.
     */
    public void pay(final String uid, final String productName, final String productDesc, final String price, final String productCount, final int rate, final String productId, final String coinName,
                    final String serverId, final String roleName, final String roleId, final String level, final String callbackInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // info is final because the anonymous pay listener reads info.callbackInfo when
                // the result arrives later.
                final SsjjFNProduct info = new SsjjFNProduct();
                info.uid = uid;
                info.productName = productName;
                info.productDesc = productDesc;
                info.price = price;

                info.productCount = productCount;
                info.rate = rate;

                info.productId = productId;
                info.coinName = coinName;
                info.callbackInfo = callbackInfo; //在支付回调中传回Unity
                info.serverId = serverId;
                info.roleName = roleName;
                info.roleId = roleId;
                info.level = level;

                SsjjFNSDK.getInstance().pay(MainActivity.this, info, new SsjjFNPayListener() {

                    @Override
                    public void onSucceed() {
                        UnityPlayer.UnitySendMessage("LaunchSystem", "DebugInfo", "onSucceed");
                        // Every outcome sends the caller's callbackInfo back to Unity, so the
                        // value passed into pay returns unchanged with the success, failure or
                        // cancel name. Each outcome also sends a debug message and shows a toast.
                        UnityCallback.getInstance().Callback(UnityCallback.FnSdkPaySuccess, info.callbackInfo);
                        showText("订单成功");
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        UnityPlayer.UnitySendMessage("LaunchSystem", "DebugInfo", "onFailed");
                        UnityCallback.getInstance().Callback(UnityCallback.FnSdkPayFailed, info.callbackInfo);
                        showText("订单失败:" + errorMsg);
                    }

                    @Override
                    public void onCancel() {
                        UnityPlayer.UnitySendMessage("LaunchSystem", "DebugInfo", "onCancel");
                        UnityCallback.getInstance().Callback(UnityCallback.FnSdkPayCancel, info.callbackInfo);
                        showText("订单取消");
                    }

                });
            }
        });
    }

    /**
     * The debug messages show whether the null check passed. startTalk1 is sent on every call, but
     * startTalk2 only when a voice tool exists.
     */
    public void startTalk(){
        LogUtil.log("startTalk");
        UnityPlayer.UnitySendMessage("LaunchSystem", "DebugInfo", "startTalk1");
        if(mVoiceTool != null) {
            UnityPlayer.UnitySendMessage("LaunchSystem", "DebugInfo", "startTalk2");
            mVoiceTool.StartToRecordVoice();
        }
    }

    /**
     * An IOException from stopping the recording is not caught here, so it passes up to the
     * caller.
     */
    public void stopTalk() throws IOException {
        LogUtil.log("stopTalk");
        UnityPlayer.UnitySendMessage("LaunchSystem", "DebugInfo", "stopTalk1");
        if(mVoiceTool != null) {
            UnityPlayer.UnitySendMessage("LaunchSystem", "DebugInfo", "stopTalk2");
            mVoiceTool.stopTalk();
        }
    }

    /**
     * Cancels the recording, and is ignored when no voice tool was created.
     */
    public void cancelTalk() {
        LogUtil.log("cancelTalk");
        UnityPlayer.UnitySendMessage("LaunchSystem", "DebugInfo", "cancelTalk");
        if(mVoiceTool != null) {
            mVoiceTool.cancelTalk();
        }
    }

    /**
     * path is handed to the voice tool unchanged. Like the other voice calls, nothing is played
     * when no tool exists.
     */
    public void playMusic(String path) {
        LogUtil.log("playMusic");
        UnityPlayer.UnitySendMessage("LaunchSystem", "DebugInfo", "playMusic");
        if(mVoiceTool != null) {
            mVoiceTool.playMusic(path);
        }
    }

    public void stopMusic() {
        LogUtil.log("stopMusic");
        UnityPlayer.UnitySendMessage("LaunchSystem", "DebugInfo", "stopMusic");
        if(mVoiceTool != null) {
            mVoiceTool.stopMusic();
        }
    }


}
