/*
 * Empty subclass: all its behavior is inherited unchanged from WXEventHandlerActivity.
 */
package com.brarorex.qmqb.wxapi;

import com.ssjjsy.sdk.wxapi.WXEventHandlerActivity;

public class WXEntryActivity extends WXEventHandlerActivity {

}
