package com.elmezo.rompnroll;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.elmezo.rompnroll.login.LoginActivity;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.Consumer;

import okhttp3.Dispatcher;
import standin.StandInServer;

/**
 * Starts the stand-in server on a free port for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        System.setProperty("rompnroll.host", "http://127.0.0.1:" + server.start(0));
        Application app = RuntimeEnvironment.getApplication();
        // The app's singletons outlive the Application that each test makes: point them at this one.
        Field prefs = SettingsManager.class.getDeclaredField("mPrefs");
        prefs.setAccessible(true);
        prefs.set(SettingsManager.getInstance(), RompnrollApplication.mINSTANCE.getSharedPreferences());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
    }

    /** The port that the app's host setting names, where a stopped stand-in server starts again. */
    protected static int port() {
        return Integer.parseInt(System.getProperty("rompnroll.host").replaceAll(".*:", ""));
    }

    /** Restarts the stand-in server on a changed copy of its seed. */
    protected void reseed(Consumer<JsonObject> change) throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(seed);
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = new StandInServer(file.toString());
        System.setProperty("rompnroll.host", "http://127.0.0.1:" + server.start(0));
    }

    /** Waits until no request is under way and the main looper has run what they posted. */
    protected static void settle() {
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (dispatcher.runningCallsCount() == 0) {
                    return;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("requests still running");
    }

    /** Lets the main looper's clock run forward, settling the requests on the way. */
    protected static void pass(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        settle();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller.get();
    }

    /** The activity that the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertNotNull("no activity started", intent);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        settle();
    }

    /** Signs in through the login screen, as a user would. */
    protected static void login(String phone, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.edtPhone, phone);
        type(login, R.id.edtPassword, password);
        click(login, R.id.btnLogin);
        org.junit.Assert.assertTrue(SettingsManager.getInstance().isLogin());
    }
}
