package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the speech recognizer SDK's set-up: keeps the context and the parameters it is given.
 */
public class SpeechUtility {
    private static SpeechUtility utility;

    private final Context context;
    private final String params;

    private SpeechUtility(Context context, String params) {
        this.context = context;
        this.params = params;
    }

    public static SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(context, params);
        return utility;
    }
}
