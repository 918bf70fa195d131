/*
 * Drives MainActivity's voice calls and VoiceTool against a recognizer that hears the PCM file
 * named by iflytek.audio and the words in iflytek.text. Each test checks the SDKCall messages that
 * LaunchedGame collects from standard output, or checks toasts, logs, the saved recording or
 * private fields reached by reflection.
 */
package com.selsavik.mango;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.selsavik.mango.utils.VoiceTool;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

public class VoiceCallsTest extends LaunchedGame {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The player's voice: one second of a tone, 16-bit mono at 8000 Hz, getting louder. */
    @Before
    public void speak() throws Exception {
        // 16000 bytes hold 8000 16-bit samples, one second at 8000 Hz.
        byte[] pcm = new byte[16000];
        for (int i = 0; i < 8000; i++) {
            // The peak grows as 3i, reaching 23997 at i = 7999, so the cast to short never wraps.
            short sample = (short) (i * 3 * Math.sin(i / 3.0));
            // The low byte goes first because the recognizer reads samples as little-endian.
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        File audio = folder.newFile("voice.pcm");
        Files.write(audio.toPath(), pcm);
        System.setProperty("iflytek.audio", audio.getPath());
        // The recognizer hands these two words over as two results, and the talk test expects them
        // joined with no space.
        System.setProperty("iflytek.text", "你好 世界");
    }

    @Test
    public void talkSendsTheWordsAndSavesTheRecording() throws Exception {
        activity.startTalk();
        activity.stopTalk();
        String unity = unity();
        assertSent("SDKCall: StartTalk$");
        // At least one volume level of 1 or more must reach Unity, which the louder end of the
        // tone supplies.
        assertTrue(unity.matches("(?s).*LaunchSystem.SDKCall: VoiceVolumeChanged\\$[1-9]\\d*\n.*"));
        // The recognized words must reach Unity before EndTalk.
        assertTrue(unity.indexOf("SDKCall: VoiceMessage$你好世界\n") < unity.indexOf("SDKCall: EndTalk$\n"));
        File amr = new File(activity.getExternalFilesDir(null), "UnityVoice/audio.amr");
        // An AMR file begins with the 6-byte "#!AMR\n" header, so a longer file holds at least
        // some audio.
        assertTrue(amr.length() > 6);
    }

    @Test
    public void cancelTalkSendsNoWords() throws Exception {
        activity.startTalk();
        activity.cancelTalk();
        // After cancelTalk, this stopTalk must produce no VoiceMessage.
        activity.stopTalk();
        assertSent("SDKCall: StartTalk$");
        assertFalse(unity().contains("VoiceMessage"));
    }

    @Test
    public void blankSpeechIsATalkError() throws Exception {
        // The blank text trims to empty, so the recognizer reports ERROR_NO_MATCH (2) with the
        // description that the toast shows.
        System.setProperty("iflytek.text", " ");
        activity.startTalk();
        activity.stopTalk();
        assertSent("SDKCall: TalkError$2");
        assertEquals("no speech was recognized", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playMusicPlaysToTheEndUnlessStopped() {
        activity.playMusic("/audio.amr");
        assertSent("SDKCall: PreparedToPlay$");
        activity.stopMusic();
        // supplyDevice gives every media source a 1000 ms duration, so two idle seconds would be
        // long enough for playback to finish had it not been stopped.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(unity().contains("PlayComplete"));

        activity.playMusic("/audio.amr");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSent("SDKCall: PlayComplete$");
    }

    @Test
    public void voiceToolUploadsUserWordsAndReleasesTheRecognizerOnDestroy() throws Exception {
        VoiceTool tool = new VoiceTool();
        assertTrue(tool.onCreate(activity));
        tool.UpdateLexicon("{\"userword\":[{\"name\":\"heroes\",\"words\":[\"阿狸\"]}]}");
        // Plain "heroes" is not user-words JSON, so the upload is refused with code 3,
        // ERROR_INVALID_DATA.
        tool.UpdateLexicon("heroes");
        assertTrue(logged("qmqbVoice", "UpdateLexicon Success"));
        assertTrue(logged("qmqbVoice", "UpdateLexicon False1: 3"));

        tool.StartToRecordVoice();
        // Once onDestroy has released the recognizer, the later stopTalk must deliver no words.
        tool.onDestroy();
        tool.stopTalk();
        assertFalse(unity().contains("VoiceMessage"));
    }

    @Test
    public void resultsKeepTheFirstCandidateAndWhatWasGatheredBeforeAMalformedWord() throws Exception {
        RecognizerListener listener = listener();
        // Each ws entry is one word, and cw holds its candidates; only the first candidate (大, not
        // 打) is kept.
        listener.onResult(new RecognizerResult("{\"ws\":[{\"cw\":[{\"w\":\"大\"},{\"w\":\"打\"}]},{\"cw\":[{\"w\":\"家\"}]}]}"), false);
        // The empty cw array is malformed, so 好, gathered before it, is kept and 吗, after it, is
        // dropped; isLast then sends the joined text.
        listener.onResult(new RecognizerResult("{\"ws\":[{\"cw\":[{\"w\":\"好\"}]},{\"cw\":[]},{\"cw\":[{\"w\":\"吗\"}]}]}"), true);
        assertSent("SDKCall: VoiceMessage$大家好");
    }

    @Test
    public void onlyChangedVolumesAreSent() throws Exception {
        RecognizerListener listener = listener();
        // 0 is not sent and the second 5 repeats the first, so only 5 and 7 are expected.
        for (int volume : new int[] {0, 5, 5, 7}) {
            listener.onVolumeChanged(volume, new byte[0]);
        }
        assertEquals(Arrays.asList("LaunchSystem.SDKCall: VoiceVolumeChanged$5", "LaunchSystem.SDKCall: VoiceVolumeChanged$7"),
                unity().lines().filter(line -> line.contains("VoiceVolumeChanged")).collect(Collectors.toList()));
    }

    @Test
    public void setParamChoosesEnglishOrAnAccentFromThePreferences() throws Exception {
        VoiceTool tool = new VoiceTool();
        tool.onCreate(activity);
        // The recognizer's own parameter map is read by reflection, so setParam's values can be
        // checked without a getter.
        Map<?, ?> params = (Map<?, ?>) field(field(tool, "mIat"), "params");
        preferLanguage("en_us");
        tool.setParam();
        assertEquals("en_us", params.get(SpeechConstant.LANGUAGE));
        assertNull(params.get(SpeechConstant.ACCENT));

        preferLanguage("cantonese");
        tool.setParam();
        // A non-English preference such as cantonese keeps zh_cn as the language and becomes the
        // accent.
        assertEquals("zh_cn", params.get(SpeechConstant.LANGUAGE));
        assertEquals("cantonese", params.get(SpeechConstant.ACCENT));
    }

    private void preferLanguage(String language) {
        // commit writes synchronously, so the next setParam reads the new language.
        activity.getSharedPreferences("com.iflytek.setting", 0).edit().putString("iat_language_preference", language).commit();
    }

    private RecognizerListener listener() throws Exception {
        // The listener that VoiceTool passes to the recognizer is fetched here so that tests can
        // feed it results and volumes directly.
        return (RecognizerListener) field(field(activity, "mVoiceTool"), "recognizerListener");
    }
}
