/*
 * Checks the update prompt MainActivity shows on start and the home news feed's paging, refresh
 * and error handling, and holds the helpers other tests import: openMain, rows, title and pull.
 * rows reaches the NewsAdapter behind the header wrapper of the PullToRefreshListView, and pull
 * plays a touch drag so the list's own pull-to-refresh handling runs. The version test sets the
 * installed versionCode through Robolectric's package manager before each start. The error tests
 * stop the test server and later start it, or a server failing with HTTP 500, again on the same
 * port.
 */
package com.elmezo.rompnroll.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elmezo.rompnroll.AppTestBase;
import com.elmezo.rompnroll.MainActivity;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.modle.HomeNews;
import com.elmezo.rompnroll.net.HostHelp;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;

/** J05 version check, J07 home news feed. */
public class HomeTest extends AppTestBase {

    /** Main with its home feed loaded (the automatic pull-down runs 300 ms after creation). */
    static MainActivity openMain() {
        // A null intent gives MainActivity its default launch.
        MainActivity main = start(MainActivity.class, null);
        pass(Duration.ofMillis(300));
        return main;
    }

    /**
     * Unwraps the HeaderViewListAdapter around the list's adapter and returns the NewsAdapter's
     * own list, so rows include marker objects such as EmptyObject and NoMoreObject.
     */
    static List<Object> rows(Activity activity) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.list_view)).getRefreshableView();
        return ((NewsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getList();
    }

    /**
     * Only news rows cast; a marker row throws ClassCastException here.
     */
    static String title(Object row) {
        return ((HomeNews) row).getTitle();
    }

    /** Drags the list down from its top, or up from its end, far enough to refresh. */
    static void pull(Activity activity, boolean up) {
        pull((PullToRefreshListView) activity.findViewById(R.id.list_view), up);
    }

    /**
     * Public so that tests of other screens can drag their own pull-to-refresh lists.
     */
    public static void pull(PullToRefreshListView view, boolean up) {
        ListView list = view.getRefreshableView();
        // The list must sit at the edge it is dragged from: the last item for a pull up, the first
        // for a pull down; the 20 ms idle lets that selection lay out.
        list.setSelection(up ? list.getCount() - 1 : 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // The drag runs down the middle of the view from half its height, 400 px up or down; e.g.
        // a height of 800 drags from 400 to 0 for a pull up and from 400 to 800 for a pull down.
        float x = view.getWidth() / 2f, from = view.getHeight() / 2f, to = from + (up ? -400 : 400);
        // All four events share one timestamp as both down time and event time.
        long t = SystemClock.uptimeMillis();
        // DOWN, a MOVE to the midpoint, a MOVE to the end, then UP at the end.
        float[][] moves = {{MotionEvent.ACTION_DOWN, from}, {MotionEvent.ACTION_MOVE, (from + to) / 2},
                {MotionEvent.ACTION_MOVE, to}, {MotionEvent.ACTION_UP, to}};
        for (float[] move : moves) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) move[0], x, move[1], 0));
        }
        settle();
    }

    /**
     * Overwrites the versionCode Robolectric reports for the app's own package; the next
     * MainActivity start reads it: the default gives no dialog, 1 an optional update and 0 a
     * forced one.
     */
    private static void installedVersion(int code) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = code;
    }

    @Test
    public void versionCheckOffersOrForcesTheUpdate() {
        // At the default installed version no update dialog is shown.
        start(MainActivity.class, null);
        assertNull(ShadowDialog.getLatestDialog());

        installedVersion(1);
        MainActivity main = start(MainActivity.class, null);
        AlertDialog optional = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本", shadowOf(optional).getTitle().toString());
        assertEquals("新增明星老师评选\n修复已知问题\n", shadowOf(optional).getMessage().toString());
        // The optional dialog's positive button opens the download URL with ACTION_VIEW.
        optional.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(HostHelp.getHost() + "/downloads/app-1.1.apk", browser.getDataString());

        // Version 0 gets a different, custom dialog that back does not dismiss and that stays
        // showing after its update button opens the download.
        installedVersion(0);
        main = start(MainActivity.class, null);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertTrue(forced != optional && forced.isShowing());
        forced.onBackPressed();
        assertTrue(forced.isShowing());
        assertEquals("发现新版本", ((TextView) forced.findViewById(R.id.title)).getText().toString());
        forced.findViewById(R.id.updata).performClick();
        assertEquals(HostHelp.getHost() + "/downloads/app-1.1.apk", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(forced.isShowing());
    }

    @Test
    public void feedPagesToTheTotal() {
        MainActivity main = openMain();
        List<Object> rows = rows(main);
        // Pages hold five rows; the first pull up adds the second page.
        assertEquals(5, rows.size());
        assertEquals("亲子音乐课：和宝宝一起打节拍", title(rows.get(0)));

        pull(main, true);
        assertEquals(10, rows(main).size());
        assertEquals("夏令营报名开始啦", title(rows(main).get(5)));

        // The third pull brings 2 more articles and a NoMoreObject, 13 rows in all; one more pull
        // up then adds nothing.
        pull(main, true);
        rows = rows(main);
        assertEquals(13, rows.size());
        assertEquals("年终汇报演出预告", title(rows.get(11)));
        assertTrue(rows.get(12) instanceof NoMoreObject);
        pull(main, true);
        assertEquals(13, rows(main).size());

        // A pull down reloads from the first page, replacing the 13 rows with 5.
        pull(main, false);
        assertEquals(5, rows(main).size());
    }

    @Test
    public void networkErrorToastsAndKeepsTheRows() throws Exception {
        MainActivity main = openMain();
        // The port is kept so the server can be started again where the app's host URL points.
        int port = port();
        server.stop();
        // With the server down a pull up toasts the network message; once the server is back, the
        // next pull up still brings the second page, so the failed attempt did not move the page
        // on.
        pull(main, true);
        assertEquals("网络开小差,请稍后再试", ShadowToast.getTextOfLatestToast());
        server.start(port);
        pull(main, true);
        assertEquals("夏令营报名开始啦", title(rows(main).get(5)));

        server.stop();
        // Resetting toasts makes sure the message read next comes from the failed pull down.
        ShadowToast.reset();
        pull(main, false);
        assertEquals("网络开小差,请稍后再试", ShadowToast.getTextOfLatestToast());
        // The failed refresh keeps the 10 rows already shown.
        assertEquals(10, rows(main).size());
        server.start(port);
    }

    /** In the stand-in server's place on its port: a server that answers every request with HTTP 500. */
    private static HttpServer failingServer(int port) throws IOException {
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        failing.createContext("/", exchange -> {
            // A length of -1 sends the 500 with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        return failing;
    }

    @Test
    public void serverErrorStepsThePageBackAndEndsTheRefresh() throws Exception {
        MainActivity main = openMain();
        int port = port();
        server.stop();
        // A 500 on the second page's request: a good pull up afterwards again shows the second
        // page's first article at row 5, so the failure stepped the page back.
        HttpServer failing = failingServer(port);
        pull(main, true);
        failing.stop(0);
        server.start(port);
        pull(main, true);
        assertEquals("夏令营报名开始啦", title(rows(main).get(5)));

        server.stop();
        failing = failingServer(port);
        // A 500 on refresh, then a good refresh, leaves the first page's 5 rows, so the failed
        // refresh did not leave the list stuck refreshing.
        pull(main, false);
        failing.stop(0);
        server.start(port);
        pull(main, false);
        assertEquals(5, rows(main).size());
    }
}
