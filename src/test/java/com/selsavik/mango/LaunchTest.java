/*
 * Checks what launching through the manifest's launcher intent sets up (SDK init, platform id, the
 * first Unity message, the resume log), and that the wxapi entry activity starts from its
 * component name.
 */
package com.selsavik.mango;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;

import com.brarorex.qmqb.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LaunchTest extends LaunchedGame {
    @Test
    public void launchInitsTheSdkAndMakesTheVoiceTool() {
        // LaunchedGame starts MainActivity with the package's launch intent, so this category
        // shows the manifest marks it as the launcher.
        assertTrue(activity.getIntent().hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(SdkConfig.isInitSuccessful);
        // LaunchedGame nulls platformId first, so launch must set it again; 274 matches
        // FNConfig.fn_platformId.
        assertEquals("274", SdkConfig.platformId);
        assertSent("DebugInfo: onCreate DONE");
        assertTrue(logged("FNSDK", "onResume"));
    }

    @Test
    public void weChatEntryStartsFromItsComponent() throws Exception {
        ComponentName name = new ComponentName("com.brarorex.qmqb", "com.brarorex.qmqb.wxapi.WXEntryActivity");
        // An activity must be exported for another app to start it by component name.
        assertTrue(activity.getPackageManager().getActivityInfo(name, 0).exported);
        Intent intent = new Intent().setComponent(name);
        // setup runs create through resume, and by then the activity must already have called
        // finish.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
    }
}
