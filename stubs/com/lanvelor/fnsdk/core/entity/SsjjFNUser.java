package com.lanvelor.fnsdk.core.entity;

/**
 * Stand-in for the FN SDK's signed-in user.
 */
public class SsjjFNUser {
    public String name;
    public String uid;
    public String ext;
}
