package com.iflytek.cloud;

/**
 * Stand-in for the speech recognizer SDK's error codes (the stand-in's own values besides SUCCESS).
 */
public class ErrorCode {
    public static final int SUCCESS = 0;
    public static final int ERROR_NO_AUDIO = 1;
    public static final int ERROR_NO_MATCH = 2;
    public static final int ERROR_INVALID_DATA = 3;
}
