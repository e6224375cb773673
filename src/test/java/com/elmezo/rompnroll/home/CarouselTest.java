/*
 * Drives the home screen's ad carousel and the article pages it leads to through Robolectric.
 * openMain from HomeTest builds MainActivity with its feed loaded, and the tests then move the
 * clock with pass and read the pager, its page-indicator dots and the intents started. One test
 * checks the automatic turning, the pause while an ad is held and the click into WebActivity.
 * Another reseeds the server data with no carousel and only club articles, to check the
 * placeholder ad and the empty row. The third opens a news row and calls the page's JavaScript
 * bridge for each share path, and clickRow is reused by ClubEntryTest.
 */
package com.elmezo.rompnroll.home;

import static com.elmezo.rompnroll.home.HomeTest.openMain;
import static com.elmezo.rompnroll.home.HomeTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elmezo.rompnroll.AppTestBase;
import com.elmezo.rompnroll.MainActivity;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.loopview.ADData;
import com.elmezo.rompnroll.loopview.EndlessLoopViewPager;
import com.elmezo.rompnroll.loopview.PromptPointModule;
import com.elmezo.rompnroll.net.HostHelp;
import com.elmezo.rompnroll.web.WebActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import okhttp3.Request;

/** J08 the home carousel, J09 an article in WebActivity and its share bridge. */
public class CarouselTest extends AppTestBase {

    /**
     * Gives the resource id that the i-th indicator dot's drawable was created from, so a test can
     * tell the focused dot from a normal one; every child of the panel is expected to be an
     * ImageView.
     */
    private static int dot(LinearLayout dots, int i) {
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    /** The ad image of the pager's pages whose picture is that seed image. */
    private static View ad(ViewPager pager, String image) {
        // Only the pager's attached children are searched, so the wanted page must be among those
        // laid out now; the match is on the tag's picture URL, e.g. carousel-2 matches a URL
        // ending in /carousel-2.png.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View icon = pager.getChildAt(i).findViewById(R.id.icon);
            if (((ADData) icon.getTag()).getmPicUrl().endsWith("/" + image + ".png")) {
                return icon;
            }
        }
        // Throwing instead of returning null makes a missing page fail the test with the image's
        // name.
        throw new AssertionError("no ad " + image);
    }

    /**
     * Clicks a data row of any activity whose list_view is a PullToRefreshListView; row counts
     * from the first data row, after the header views.
     */
    static void clickRow(Activity activity, int row) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.list_view)).getRefreshableView();
        int position = row + list.getHeaderViewsCount();
        // Scrolling to the row and letting the main looper run 20 ms lays the row out, so
        // getChildAt below can find its view.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // getChildAt indexes only the visible children, hence the first visible position is
        // subtracted; e.g. with one header and the first visible position at 1, row 0 is child 0.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
    }

    /**
     * Three dots mean three ads, with the first focused; the pager starts at item 3000 and each
     * turn adds one to the current item.
     */
    @Test
    public void carouselTurnsEveryThreeSecondsPausesWhileTouchedAndOpensTheArticle() {
        MainActivity main = openMain();
        EndlessLoopViewPager pager = main.findViewById(R.id.viewpager);
        LinearLayout dots = main.findViewById(R.id.point_panel);
        assertEquals(View.VISIBLE, main.findViewById(R.id.prompt_panel).getVisibility());
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.ponit_focus, dot(dots, 0));
        int first = pager.getCurrentItem();
        // the first ad's offset page, so there are pages to swipe to on the left
        assertEquals(3000, first);

        // After 3 s the pager is one page on and the focus has moved from dot 0 to dot 1.
        pass(Duration.ofSeconds(3));
        assertEquals(first + 1, pager.getCurrentItem());
        assertEquals(R.drawable.ponit_normal, dot(dots, 0));
        assertEquals(R.drawable.ponit_focus, dot(dots, 1));

        View ad = ad(pager, "carousel-2");
        // A DOWN with no UP stands for a finger held on the image; 4 s later, longer than one
        // turning period, the page has not moved.
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        pass(Duration.ofSeconds(4));
        assertEquals(first + 1, pager.getCurrentItem());
        // a parent (the list or the pager) takes the gesture: the image gets a cancel, turning goes on
        ad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        // 3 s after the cancel the carousel has turned again, to first + 2.
        pass(Duration.ofSeconds(3));
        assertEquals(first + 2, pager.getCurrentItem());
        ad.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(HostHelp.getHost() + "/client/articles/6", web.getStringExtra("web_url"));

        // dots built from a list of names mark the current one
        new PromptPointModule(main.findViewById(R.id.prompt_panel), Arrays.asList("", ""),
                R.drawable.ponit_normal, R.drawable.ponit_focus);
        // The new module redraws the same panel's dots for two names, with the first focused and
        // the second normal.
        assertEquals(R.drawable.ponit_focus, dot(dots, 0));
        assertEquals(R.drawable.ponit_normal, dot(dots, 1));
    }

    /**
     * Empties the carousel and keeps only the articles flagged club, so the public feed has no
     * rows.
     */
    @Test
    public void emptyFeedShowsTheEmptyRowAndAFixedPlaceholderAd() throws Exception {
        reseed(json -> {
            json.add("carousel", new JsonArray());
            JsonArray clubOnly = new JsonArray();
            for (JsonElement article : json.getAsJsonArray("articles")) {
                // club is read as a boolean on every article, so each seeded article must carry
                // that field.
                if (article.getAsJsonObject().get("club").getAsBoolean()) {
                    clubOnly.add(article);
                }
            }
            json.add("articles", clubOnly);
        });

        MainActivity main = openMain();
        // An empty feed still gives exactly one row, an EmptyObject, in place of news.
        assertEquals(1, rows(main).size());
        assertTrue(rows(main).get(0) instanceof EmptyObject);
        EndlessLoopViewPager pager = main.findViewById(R.id.viewpager);
        // With no ads the dot panel is hidden but keeps its space (INVISIBLE, not GONE), swiping
        // is off and the only page shows default_ad.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.prompt_panel).getVisibility());
        assertFalse(pager.ismScrollble());
        ImageView placeholder = pager.getChildAt(0).findViewById(R.id.icon);
        assertEquals(R.drawable.default_ad, shadowOf(placeholder.getDrawable()).getCreatedFromResId());
        // The placeholder never turns: 4 s leave the current item as it was.
        int item = pager.getCurrentItem();
        pass(Duration.ofSeconds(4));
        assertEquals(item, pager.getCurrentItem());
        // A click on the placeholder starts no activity.
        placeholder.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void newsRowOpensTheArticleWhosePageSharesToWeChatAndQQ() throws Exception {
        MainActivity main = openMain();
        // Row 0 of the default feed is article 1; its URL loads in the WebView and the bar shows
        // the news title.
        clickRow(main, 0);
        WebActivity web = next(main, WebActivity.class);
        String url = HostHelp.getHost() + "/client/articles/1";
        WebView view = web.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        assertEquals("新闻公告", ((TextView) web.findViewById(R.id.actionbar_title)).getText().toString());
        // Fetches the article page with the app's own OkHttp client to check that it holds the
        // title and calls the rompnrollweb bridge.
        String page = OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build())
                .execute().body().string();
        assertTrue(page.contains("亲子音乐课：和宝宝一起打节拍") && page.contains("rompnrollweb.shareToWX"));

        // The bridge object registered under rompnrollweb is the WebActivity itself, so its share
        // methods can be called directly.
        WebActivity bridge = (WebActivity) shadowOf(view).getJavascriptInterface("rompnrollweb");
        bridge.shareToWX(url);
        // shareToWX sends the URL as a web page to the session scene; shareToWXQ below sends it to
        // the timeline scene.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals(url, req.message.mediaObject.webpageUrl);
        bridge.shareToWXQ(url);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WXAPIFactory.lastReq).scene);

        // Clearing the params first lets the assertNull below prove that the refused share sent
        // nothing.
        Tencent.lastShareParams = null;
        bridge.shareToQQ(url);
        settle();
        // Without the QQ package installed the share only toasts; once a PackageInfo with that
        // package name is installed, the share goes out with the URL and the host's 96x96 logo.
        assertEquals("您手机未安装qq,无法分享", ShadowToast.getTextOfLatestToast());
        assertNull(Tencent.lastShareParams);
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        bridge.shareToQQ(url);
        assertEquals(url, Tencent.lastShareParams.getString("targetUrl"));
        assertEquals(HostHelp.getHost() + "/images/logo96x96.png", Tencent.lastShareParams.getString("imageUrl"));
    }
}
