package com.iflytek.cloud;

/**
 * Stand-in for the speech recognizer SDK's user-words upload listener.
 */
public interface LexiconListener {
    void onLexiconUpdated(String lexiconId, SpeechError error);
}
