package com.iflytek.cloud.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the speech recognizer SDK's user words: built from user-words JSON, given back as JSON.
 * Text that is not a JSON object gives an empty object.
 */
public class UserWords {
    private JSONObject words;

    public UserWords(String json) {
        try {
            words = new JSONObject(json);
        } catch (JSONException e) {
            words = new JSONObject();
        }
    }

    @Override
    public String toString() {
        return words.toString();
    }
}
