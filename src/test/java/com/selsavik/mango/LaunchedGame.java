package com.selsavik.mango;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lanvelor.fnsdk.core.SsjjFNSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

/**
 * Launches MainActivity as UnityHost does, with the stand-ins' state reset, and keeps what reaches Unity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedGame {
    private static final String[] SETTINGS = {"fnsdk.accounts", "fnsdk.funcs", "fnsdk.latestVersion", "iflytek.audio", "iflytek.text"};
    private final ByteArrayOutputStream unity = new ByteArrayOutputStream();
    private PrintStream stdout;
    protected MainActivity activity;

    @Before
    public void launch() throws Exception {
        for (String setting : SETTINGS) {
            System.clearProperty(setting);
        }
        SdkConfig.SetupConfig(null, null, null);
        SdkConfig.isInitSuccessful = false;
        SdkConfig.platformId = null;
        set(SsjjFNSDK.class, "instance", null);
        stdout = System.out;
        System.setOut(new PrintStream(unity, true, "UTF-8"));
        UnityHost.supplyDevice();
        activity = UnityHost.launch().get();
    }

    @After
    public void restoreOutput() {
        System.setOut(stdout);
    }

    /** The messages that reached Unity so far, a line each. */
    protected String unity() {
        shadowOf(getMainLooper()).idle();
        return new String(unity.toByteArray(), StandardCharsets.UTF_8);
    }

    protected void assertSent(String message) {
        String unity = unity();
        assertTrue(message + " not in:\n" + unity, unity.contains("LaunchSystem." + message + "\n"));
    }

    /** Whether Android's log holds this message under this tag. */
    static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }

    /** Reads or sets a private field; owner is the object, or the class for a static field. */
    static Object field(Object owner, String name) throws Exception {
        return declared(owner, name).get(owner);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        declared(owner, name).set(owner, value);
    }

    private static Field declared(Object owner, String name) throws Exception {
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
