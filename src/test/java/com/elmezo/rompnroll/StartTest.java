/*
 * Drives the app's launch flow under Robolectric: the splash's first-run guide and its timed
 * hand-off to the main screen on later launches, the permission answers and push-id upload at
 * launch, the splash's shortcut buttons, and switching the main screen's tabs. The tests build
 * their scenarios with AppTestBase helpers such as start, click, pass and settle, and read the
 * shared server object's per-user records to see what the app uploaded. Client id, push id and the
 * sent flag are read from the SettingsManager singleton, so many assertions check the state the
 * splash leaves there rather than anything on screen.
 */
package com.elmezo.rompnroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elmezo.rompnroll.active.ApplyForAuditionActivity;
import com.elmezo.rompnroll.courselive.CourseLiveActivity;
import com.elmezo.rompnroll.login.LoginActivity;
import com.elmezo.rompnroll.net.HostHelp;
import com.elmezo.rompnroll.order.SunAwardActivity;
import com.elmezo.rompnroll.web.WebActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import okhttp3.Request;
import okhttp3.Response;

/** J01 start-up, J02 push id, J03 the splash shortcuts and J04 the main screen's tabs. */
public class StartTest extends AppTestBase {

    @Test
    public void firstLaunchActivatesAndShowsTheGuide() {
        // With no isfirst flag stored, the splash activates at once: a non-empty client id exists
        // before any simulated time passes.
        SplashActivity splash = start(SplashActivity.class, null);
        String cid = SettingsManager.getInstance().getClientId();
        assertFalse(cid.isEmpty());

        // After three simulated seconds the welcome view hides and the guide pager shows; the null
        // check proves the first-run path starts no screen on its own.
        pass(Duration.ofSeconds(3));
        ViewPager guide = splash.findViewById(R.id.viewpager);
        assertEquals(View.GONE, splash.findViewById(R.id.welcome).getVisibility());
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Jumps to the third page without animation, then starts a fake drag; the test expects
        // that drag to open MainActivity.
        guide.setCurrentItem(2, false);
        guide.beginFakeDrag();
        next(splash, MainActivity.class);
        // the server knows the id it issued: a later activation keeps it
        start(SplashActivity.class, null);
        assertEquals(cid, SettingsManager.getInstance().getClientId());
    }

    @Test
    public void laterLaunchOpensMain() {
        // commit() writes synchronously, so the splash built on the next line reads isfirst as
        // false and takes the later-launch path.
        RompnrollApplication.mINSTANCE.getSharedPreferences().edit().putBoolean("isfirst", false).commit();
        // setup() creates, starts and resumes the splash; the controller is kept so the lifecycle
        // can be paused, stopped and resumed below.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        settle();
        SplashActivity splash = controller.get();
        // a shortcut within the 3 s: the wait holds while the splash is hidden, and runs again on return
        click(splash, R.id.toLogin);
        next(splash, LoginActivity.class);
        controller.pause().stop();
        pass(Duration.ofSeconds(3));
        // Although a full three seconds passed while the splash was stopped, nothing was started.
        assertNull(shadowOf(splash).getNextStartedActivity());
        controller.restart().resume();
        // A second full three seconds is needed after resuming, not just the remainder of the
        // first wait.
        pass(Duration.ofSeconds(3));
        next(splash, MainActivity.class);
    }

    @Test
    public void grantedPermissionsActivateWithoutResendingThePushId() {
        login("13800000001", "abc123");
        // The local sent flag is set and the server record holds a known value, so an unchanged
        // push_id after activation shows no upload happened.
        SettingsManager.getInstance().setPushIdSended(true);
        server.user("13800000001").push_id = "sent before";
        // Denying both permissions makes the splash ask for them; the recorded request's code and
        // permissions are passed back with two GRANTED results, one per requested permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = start(SplashActivity.class, null);
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        settle();
        // Granting still leads to an activation that yields a client id.
        assertFalse(SettingsManager.getInstance().getClientId().isEmpty());
        assertEquals("sent before", server.user("13800000001").push_id);
    }

    @Test
    public void grantingThePermissionsAtLaunchSendsThePushId() {
        login("13800000001", "abc123");
        // A null push_id on the server means the later equality can only hold if the splash
        // uploaded it.
        server.user("13800000001").push_id = null;
        String[] both = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(both);
        SplashActivity splash = start(SplashActivity.class, null);
        // the host shows one request at a time: the dialog on screen answers the first
        ShadowActivity.IntentForResult shown = shadowOf(splash).getNextStartedActivityForResult();
        // Permissions are granted in the shadow before the callback so any check the splash makes
        // against the package manager also sees them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(both);
        splash.onRequestPermissionsResult(shown.requestCode, both,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        settle();
        assertTrue(SettingsManager.getInstance().isSendedPush());
        assertEquals(SettingsManager.getInstance().getPushId(), server.user("13800000001").push_id);
    }

    @Test
    public void tabsSwitchPageAndBar() {
        // The index extra 1 opens the second tab; its bar title and the babe_competition banner
        // identify that page.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 1));
        TextView title = main.findViewById(R.id.actionbar_title);
        assertEquals("热点活动", title.getText().toString());
        assertNotNull(main.findViewById(R.id.babe_competition));

        // radio2 hides the shared bar and, with no login in this test, shows the logged-out
        // container.
        click(main, R.id.radio2);
        assertEquals(View.GONE, main.findViewById(R.id.baseBar).getVisibility());
        assertNotNull(main.findViewById(R.id.unLoginContainer));

        // Going back to radio0 restores the bar and changes the same title view's text.
        click(main, R.id.radio0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.baseBar).getVisibility());
        assertEquals("悦宝园", title.getText().toString());
        assertNotNull(main.findViewById(R.id.frame_news));
    }

    @Test
    public void splashSendsThePushIdOnceLoggedIn() {
        login("13800000001", "abc123");
        // Logging in alone does not send the push id; starting the splash does, and the server
        // then holds the same id as SettingsManager.
        assertFalse(SettingsManager.getInstance().isSendedPush());
        start(SplashActivity.class, null);
        assertTrue(SettingsManager.getInstance().isSendedPush());
        assertEquals(SettingsManager.getInstance().getPushId(), server.user("13800000001").push_id);
    }

    @Test
    public void splashShortcutsOpenTheirScreens() throws Exception {
        SplashActivity splash = start(SplashActivity.class, null);
        // Each pair is a button id and the activity class its click must start, compared by class
        // name.
        Object[][] shortcuts = {{R.id.toMain, MainActivity.class}, {R.id.toLogin, LoginActivity.class},
                {R.id.applyAudit, ApplyForAuditionActivity.class}, {R.id.sunAward, SunAwardActivity.class},
                {R.id.courseLive, CourseLiveActivity.class}, {R.id.share, WebActivity.class}};
        // The intent is kept outside the loop so the last one, the share button's WebActivity, can
        // have its web_url checked afterwards.
        Intent intent = null;
        for (Object[] shortcut : shortcuts) {
            click(splash, (Integer) shortcut[0]);
            intent = shadowOf(splash).getNextStartedActivity();
            assertEquals(((Class<?>) shortcut[1]).getName(), intent.getComponent().getClassName());
        }
        String url = intent.getStringExtra("web_url");
        // The share url must sit under the host given in the rompnroll.host system property.
        assertTrue(url.startsWith(System.getProperty("rompnroll.host")));
        // The page is fetched through the app's own OkHttp client; try-with-resources closes the
        // response, and the body must contain a shareToWX call built from HostHelp's host and the
        // baby-selection path.
        try (Response page = OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, page.code());
            assertTrue(page.body().string().contains("rompnrollweb.shareToWX('" + HostHelp.getHost() + "/client/baby-selection/"));
        }
    }
}
