package com.iflytek.cloud;

import android.os.Bundle;

/**
 * Stand-in for the speech recognizer SDK's session listener.
 */
public interface RecognizerListener {
    void onBeginOfSpeech();

    void onError(SpeechError error);

    void onEndOfSpeech();

    void onResult(RecognizerResult results, boolean isLast);

    void onVolumeChanged(int volume, byte[] data);

    void onEvent(int eventType, int param1, int param2, Bundle obj);
}
