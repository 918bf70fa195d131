package com.lanvelor.fnsdk.core.listener;

/**
 * Stand-in for the FN SDK's platform exit dialog listener.
 */
public interface SsjjFNExitDialogListener {
    void onExit();

    void onCancel();
}
