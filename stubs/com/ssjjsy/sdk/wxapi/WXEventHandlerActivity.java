package com.ssjjsy.sdk.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the FN SDK's WeChat result handler: a plain Activity that finishes once created, since
 * the handling is the SDK's and is not rebuilt.
 */
public class WXEventHandlerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
