package com.iflytek.cloud;

/**
 * Stand-in for the speech recognizer SDK's init listener.
 */
public interface InitListener {
    void onInit(int code);
}
