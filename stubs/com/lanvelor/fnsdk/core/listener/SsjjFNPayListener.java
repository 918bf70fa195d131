package com.lanvelor.fnsdk.core.listener;

/**
 * Stand-in for the FN SDK's payment listener.
 */
public interface SsjjFNPayListener {
    void onSucceed();

    void onFailed(String errorMsg);

    void onCancel();
}
