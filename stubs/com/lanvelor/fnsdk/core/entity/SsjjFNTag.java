package com.lanvelor.fnsdk.core.entity;

/**
 * Stand-in for the FN SDK's function tags, the names that -Dfnsdk.funcs lists.
 */
public class SsjjFNTag {
    public static final String FUNC_switchUser = "switchUser";
    public static final String FUNC_showPlatformExitDialog = "showPlatformExitDialog";
}
