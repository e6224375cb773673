/*
 * Checks who may enter the parent club from the home screen, the club's article list and where a
 * tap on a pushed message leads. Each test signs in with login as one of the seeded accounts, and
 * the outcomes show their kinds: one gets the members-only dialog with a path to membership
 * verification, one a dialog with only an acknowledge button, and others enter ParentClubActivity.
 * The push test delivers a custom message through PushAgent, then sends the same notification's
 * content intent again under different sessions to see where each tap goes.
 */
package com.elmezo.rompnroll.home;

import static com.elmezo.rompnroll.home.CarouselTest.clickRow;
import static com.elmezo.rompnroll.home.HomeTest.openMain;
import static com.elmezo.rompnroll.home.HomeTest.rows;
import static com.elmezo.rompnroll.home.HomeTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import com.elmezo.rompnroll.AppTestBase;
import com.elmezo.rompnroll.MainActivity;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.SettingsManager;
import com.elmezo.rompnroll.login.LoginActivity;
import com.elmezo.rompnroll.login.MemberVerficateActivity;
import com.elmezo.rompnroll.net.HostHelp;
import com.elmezo.rompnroll.parentclub.ParentClubActivity;
import com.elmezo.rompnroll.web.WebActivity;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** J10 the parent-club entry, J11 the club news, J12 a push message and its tap. */
public class ClubEntryTest extends AppTestBase {

    /**
     * Pops the next activity started from the application context and gives its class name; it
     * throws a NullPointerException when nothing was started.
     */
    private static String started(Application app) {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void clubEntryNeedsALoginAndMembership() {
        MainActivity main = openMain();
        // Signed out, the club button goes straight to the login screen.
        click(main, R.id.parent_club_button);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A signed-in non-member gets the members-only dialog, and its ensure button leads to
        // membership verification.
        login("13800000001", "abc123");
        click(main, R.id.parent_club_button);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("只有会员才可以进入家长俱乐部", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.ensure).performClick();
        assertEquals(MemberVerficateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // This account's dialog has only an acknowledge button: cancel is absent from its layout.
        login("13800000008", "abc123");
        click(main, R.id.parent_club_button);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("我知道了", ((TextView) dialog.findViewById(R.id.ensure)).getText().toString());
        assertTrue(dialog.findViewById(R.id.cancel) == null);

        // A member is let through to ParentClubActivity.
        login("13800000003", "abc123");
        click(main, R.id.parent_club_button);
        next(main, ParentClubActivity.class);
    }

    @Test
    public void clubNewsListsTheMembersArticles() {
        login("13800000005", "abc123");
        MainActivity main = openMain();
        click(main, R.id.parent_club_button);
        ParentClubActivity club = next(main, ParentClubActivity.class);
        // Lets 300 ms go by so the club list has loaded before its rows are read.
        pass(Duration.ofMillis(300));
        List<Object> rows = rows(club);
        // Four club articles and a NoMoreObject end marker fill one page.
        assertEquals(5, rows.size());
        assertEquals("会员专享：周末亲子工作坊", title(rows.get(0)));
        assertEquals("会员福利：新学期礼包", title(rows.get(3)));
        assertTrue(rows.get(4) instanceof NoMoreObject);

        // Club rows open WebActivity titled for the club; row 1 is article 102.
        clickRow(club, 1);
        Intent web = shadowOf(club).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("家长俱乐部", web.getStringExtra("title"));
        assertEquals(HostHelp.getHost() + "/client/articles/102", web.getStringExtra("web_url"));
    }

    @Test
    public void pushTapOpensTheClubForMembersAndMainForOthers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        login("13800000003", "abc123");
        // Clears the activities started so far, so started(app) below sees only what the
        // notification tap starts.
        shadowOf(app).clearNextStartedActivities();
        // The message is JSON with an action and a data object; msg_title and msg_content become
        // the notification's title and text.
        PushAgent.getInstance(app).deliverCustomMessage(app, "{\"action\":\"order\",\"data\":"
                + "{\"order_id\":\"7\",\"msg_title\":\"发货通知\",\"msg_content\":\"您的奖品已发货\"}}");
        settle();
        List<Notification> all = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // The last notification posted is the one for this message.
        Notification notification = all.get(all.size() - 1);
        assertEquals("发货通知", shadowOf(notification).getContentTitle().toString());
        assertEquals("您的奖品已发货", shadowOf(notification).getContentText().toString());

        // With a member signed in, the tap opens the club.
        notification.contentIntent.send();
        settle();
        assertEquals(ParentClubActivity.class.getName(), started(app));

        // The same PendingIntent sent again under another account opens MainActivity instead, so
        // the target is chosen at tap time from the current session.
        login("13800000008", "abc123");
        shadowOf(app).clearNextStartedActivities();
        notification.contentIntent.send();
        settle();
        assertEquals(MainActivity.class.getName(), started(app));

        // Signed out, the tap toasts that the login expired and still opens MainActivity.
        SettingsManager.getInstance().logOut();
        notification.contentIntent.send();
        settle();
        assertEquals("登录过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), started(app));
    }
}
