package com.selsavik.mango;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.widget.Button;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The start. Unity can't run here, so this does Unity's part and no more: it launches MainActivity as
 * Android does from the manifest, then reads the game's calls from the file that -Dunity.calls names, one
 * a line: a MainActivity method name and its arguments separated by '|', or 'click TEXT' to press that
 * button on the dialog showing. Run it with: mvn test -Dtest=UnityHost -Dunity.calls=FILE
 * (`mvn test` alone does not pick it up.)
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    private static final int[] BUTTONS = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE};

    /** The device's part that Robolectric lacks: an AMR-NB encoder, and media info for playback. */
    static void supplyDevice() {
        MediaFormat amr = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AMR_NB, 8000, 1);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder()
                .setName("device.amrnb.encoder")
                .setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(amr).setIsEncoder(true).build())
                .build());
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Starts the activity that the manifest gives as the launcher. */
    static ActivityController<MainActivity> launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        supplyDevice();
        ActivityController<MainActivity> controller = launch();
        Toast toast = null;
        AlertDialog dialog = null;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("unity.calls")))) {
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            if (line.startsWith("click ")) {
                click(ShadowAlertDialog.getLatestAlertDialog(), line.substring("click ".length()));
            } else {
                call(controller.get(), line.split("\\|", -1));
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            if (ShadowToast.getLatestToast() != toast) {
                toast = ShadowToast.getLatestToast();
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            if (ShadowAlertDialog.getLatestAlertDialog() != dialog) {
                dialog = ShadowAlertDialog.getLatestAlertDialog();
                System.out.print("dialog: " + shadowOf(dialog).getMessage());
                for (int button : BUTTONS) {
                    System.out.print(" [" + dialog.getButton(button).getText() + "]");
                }
                System.out.println();
            }
        }
        controller.pause().stop().destroy();
    }

    /** Calls a public method by name, as Unity's AndroidJavaObject.Call does. */
    private static void call(MainActivity activity, String[] words) throws Exception {
        for (Method method : MainActivity.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(words[0]) && types.length == words.length - 1) {
                Object[] args = new Object[types.length];
                for (int i = 0; i < args.length; i++) {
                    args[i] = types[i] == int.class ? Integer.parseInt(words[i + 1]) : words[i + 1];
                }
                method.invoke(activity, args);
                return;
            }
        }
        throw new NoSuchMethodException(words[0] + " with " + (words.length - 1) + " arguments");
    }

    private static void click(AlertDialog dialog, String text) {
        for (int button : BUTTONS) {
            Button view = dialog.getButton(button);
            if (text.contentEquals(view.getText())) {
                view.performClick();
                return;
            }
        }
        throw new IllegalStateException("no button " + text);
    }
}
