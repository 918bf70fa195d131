package com.lanvelor.fnsdk.core.listener;

/**
 * Stand-in for the FN SDK's version update listener.
 */
public interface SsjjFNUpdateListener {
    void onForceUpdateLoading();

    void onCancelForceUpdate();

    void onNotNewVersion();

    void onNormalUpdateLoading();

    void onNetWorkError();

    void onException(String errorMsg);

    void onCheckVersionFailure();

    void onCancelNormalUpdate();

    void onNotSDCard();
}
