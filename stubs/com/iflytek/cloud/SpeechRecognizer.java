package com.iflytek.cloud;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the cloud speech recognizer, the microphone and the cloud together, which are not rebuilt.
 * What the player says is the raw PCM file named by the system property iflytek.audio (16-bit
 * little-endian mono at the SAMPLE_RATE parameter); iflytek.text holds the words that the cloud hears
 * in it, separated by spaces.
 */
public class SpeechRecognizer {
    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener session;

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        listener.onInit(ErrorCode.SUCCESS);
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(RecognizerListener listener) {
        String audio = System.getProperty("iflytek.audio");
        if (audio == null || !new File(audio).isFile()) {
            return ErrorCode.ERROR_NO_AUDIO;
        }
        byte[] pcm;
        try {
            pcm = Files.readAllBytes(new File(audio).toPath());
            String savePath = params.get(SpeechConstant.ASR_AUDIO_PATH);
            if (savePath != null) {
                File saved = new File(savePath);
                saved.getParentFile().mkdirs();
                Files.write(saved.toPath(), pcm);
            }
        } catch (IOException e) {
            return ErrorCode.ERROR_NO_AUDIO;
        }
        session = listener;
        listener.onBeginOfSpeech();
        String rate = params.get(SpeechConstant.SAMPLE_RATE);
        int step = (rate == null ? 16000 : Integer.parseInt(rate)) / 10 * 2;
        for (int start = 0; start < pcm.length; start += step) {
            byte[] part = Arrays.copyOfRange(pcm, start, Math.min(pcm.length, start + step));
            listener.onVolumeChanged(volume(part), part);
        }
        return ErrorCode.SUCCESS;
    }

    /** The loudness of 16-bit samples as a level from 0 to 30, by their root mean square. */
    private static int volume(byte[] part) {
        double sum = 0;
        int samples = part.length / 2;
        for (int i = 0; i < samples; i++) {
            int sample = (short) ((part[2 * i] & 0xff) | (part[2 * i + 1] << 8));
            sum += (double) sample * sample;
        }
        return samples == 0 ? 0 : (int) Math.round(30 * Math.sqrt(sum / samples) / 32768);
    }

    public boolean isListening() {
        return session != null;
    }

    public void stopListening() {
        RecognizerListener listener = session;
        if (listener == null) {
            return;
        }
        session = null;
        listener.onEndOfSpeech();
        String text = System.getProperty("iflytek.text", "").trim();
        if (text.isEmpty()) {
            listener.onError(new SpeechError(ErrorCode.ERROR_NO_MATCH, "no speech was recognized"));
            return;
        }
        String[] words = text.split("\\s+");
        for (int i = 0; i < words.length; i++) {
            String json = "{\"ws\":[{\"cw\":[{\"w\":" + JSONObject.quote(words[i]) + "}]}]}";
            listener.onResult(new RecognizerResult(json), i == words.length - 1);
        }
    }

    public void cancel() {
        session = null;
    }

    public void destroy() {
        cancel();
        params.clear();
    }

    /** Takes user-words JSON, an object with a "userword" array; anything else is refused. */
    public int updateLexicon(String lexiconName, String lexiconContent, LexiconListener listener) {
        try {
            new JSONObject(lexiconContent).getJSONArray("userword");
        } catch (JSONException e) {
            return ErrorCode.ERROR_INVALID_DATA;
        }
        listener.onLexiconUpdated(lexiconName, null);
        return ErrorCode.SUCCESS;
    }
}
