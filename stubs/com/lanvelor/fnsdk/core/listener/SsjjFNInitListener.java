package com.lanvelor.fnsdk.core.listener;

/**
 * Stand-in for the FN SDK's init listener.
 */
public interface SsjjFNInitListener {
    void onSucceed();

    void onFailed(String errorMsg);
}
