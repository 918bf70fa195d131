package com.selsavik.mango;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Process;

import com.lanvelor.fnsdk.core.SsjjFNSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class FnSdkCallsTest extends LaunchedGame {
    @Test
    public void loginSendsTheUserToUnity() {
        System.setProperty("fnsdk.accounts", "ann,bob");
        activity.login();
        assertEquals("ann", SdkConfig.username);
        assertSent("OnLoginComplete: 登录成功:name = ann\u0001uid = " + SdkConfig.uid + "\u0001ext = " + SdkConfig.ext);
    }

    @Test
    public void loginWithNoAccountIsCancelled() {
        activity.login();
        assertSent("OnLoginError: 登录取消");
    }

    @Test
    public void switchUserNativelyWhereSupportedElseByLogoutAndLogin() {
        System.setProperty("fnsdk.accounts", "ann,bob,cat");
        activity.login();
        activity.switchUser();
        assertEquals("bob", SdkConfig.username);
        assertFalse(unity().contains("OnSwitchUserSuccess"));
        assertSent("OnLoginOutSuccess: 注销成功");

        System.setProperty("fnsdk.funcs", "switchUser");
        activity.switchUser();
        assertEquals("cat", SdkConfig.username);
        assertSent("OnSwitchUserSuccess: 切换用户成功");
    }

    @Test
    public void logoutReachesUnityOnlyWhenSignedIn() {
        System.setProperty("fnsdk.accounts", "ann");
        activity.logout();
        assertFalse(unity().contains("OnLoginOutSuccess"));
        activity.login();
        activity.logout();
        assertSent("OnLoginOutSuccess: 注销成功");
    }

    @Test
    public void payIsRefusedWhileBillingAnswersUnpaid() {
        pay();
        assertSent("OnFnSdkPayFailed: order-7");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("订单失败:"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("60 gems"));
    }

    @Test
    public void paySucceedsWhenPaid() throws Exception {
        set(SsjjFNSDK.getInstance(), "paid", true);
        pay();
        assertSent("OnFnSdkPaySuccess: order-7");
        assertEquals("订单成功", ShadowToast.getTextOfLatestToast());
    }

    private void pay() {
        activity.pay("u1", "60 gems", "a bag of gems", "6", "1", 10, "gems60", "gem", "s1", "hero", "r1", "3", "order-7");
    }

    @Test
    public void updateVersionHandlesEachOutcome() {
        activity.updateVersion();
        assertSent("OnFnSdkNotNewVersion: 未发现新版本");

        System.setProperty("fnsdk.latestVersion", "2");
        activity.updateVersion();
        assertEquals("普通更新加载中...", ShadowToast.getTextOfLatestToast());

        System.setProperty("fnsdk.latestVersion", "two");
        activity.updateVersion();
        assertEquals("检测版本失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showTextShowsAToast() {
        activity.showText("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitDialogCancelsOrExits() {
        activity.showExitDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出吗？", shadowOf(dialog).getMessage());
        press(dialog, AlertDialog.BUTTON_NEGATIVE, "取消");
        assertFalse(activity.isFinishing());

        activity.showExitDialog();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE, "退出");
        assertTrue(logged("FNSDK", "exit"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void platformExitDialogIsUsedWhereSupported() {
        System.setProperty("fnsdk.funcs", "showPlatformExitDialog");
        activity.showExitDialog();
        press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE, "Exit");
        assertTrue(activity.isFinishing());
    }

    private static void press(AlertDialog dialog, int which, String text) {
        assertEquals(text, dialog.getButton(which).getText().toString());
        dialog.getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void restartGameSchedulesARelaunchAndKillsTheProcess() {
        long now = System.currentTimeMillis();
        activity.restartGame();
        assertTrue(activity.isFinishing());
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() - now >= 100 && alarm.getTriggerAtMs() - now < 1000);
        assertEquals(MainActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void dataReportReachesTheSdk() {
        activity.logEnterGame("r1", "hero", "3", "s1", "north");
        assertTrue(logged("FNSDK", "logEnterGame [r1, hero, 3, s1, north]"));
    }
}
