package com.iflytek.cloud;

/**
 * Stand-in for the speech recognizer SDK's result: the result's JSON text.
 */
public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
