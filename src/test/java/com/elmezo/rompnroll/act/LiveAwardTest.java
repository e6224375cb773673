/*
 * Covers the live lesson opened from the first tab and its comment list, the recommend-award
 * screen opened from the third tab, sharing its invite page to WeChat and QQ, claiming an award
 * and opening the explanation page. It reuses HotActivitiesTest's static helpers for tabs, dialogs
 * and text. Shares are checked through the static lastReq field of WXAPIFactory and
 * lastShareParams of Tencent. The server object's user records are set before a screen opens, and
 * its order records are read back after a claim.
 */
package com.elmezo.rompnroll.act;

import static com.elmezo.rompnroll.act.HotActivitiesTest.dialogText;
import static com.elmezo.rompnroll.act.HotActivitiesTest.tab;
import static com.elmezo.rompnroll.act.HotActivitiesTest.tapDialog;
import static com.elmezo.rompnroll.act.HotActivitiesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmezo.rompnroll.AppTestBase;
import com.elmezo.rompnroll.MainActivity;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.courselive.CourseCommentActivity;
import com.elmezo.rompnroll.courselive.CourseLiveActivity;
import com.elmezo.rompnroll.courselive.adapter.CourseCommentAdapter;
import com.elmezo.rompnroll.courselive.bean.CommentViewModle;
import com.elmezo.rompnroll.net.HostHelp;
import com.elmezo.rompnroll.order.OrderDetailActivity;
import com.elmezo.rompnroll.recommend.FullActivity;
import com.elmezo.rompnroll.recommend.RecommendAwardActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import standin.State;

/** J51 to J55: the live lesson and its comments, the recommend award, its claim and explanation. */
public class LiveAwardTest extends AppTestBase {

    private CourseLiveActivity openLive(String phone) {
        // Logs in with the given phone, opens the first tab and taps online_instruction.
        MainActivity main = tab(phone, 0);
        click(main, R.id.online_instruction);
        return next(main, CourseLiveActivity.class);
    }

    private static View row(CourseLiveActivity live, int position) {
        ListView list = live.findViewById(R.id.comment_list);
        // A null convert view builds a fresh row each time, so reads reflect the adapter's current
        // data.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void liveLessonShowsAndTakesAComment() {
        CourseLiveActivity live = openLive("13800000003");
        View root = live.getWindow().getDecorView();
        assertEquals("亲子音乐直播课", text(root, R.id.live_name));
        assertEquals("每周六上午十点，和老师一起唱唱跳跳。", text(root, R.id.live_desc));
        // The lesson's WebView must have loaded the player page of live 1.
        assertTrue(shadowOf((WebView) live.findViewById(R.id.live_view)).getLastLoadedUrl().endsWith("/client/lives/1/player"));
        ListView list = live.findViewById(R.id.comment_list);
        assertEquals(2, list.getAdapter().getCount());

        click(live, R.id.write_comment);
        CourseCommentActivity comment = next(live, CourseCommentActivity.class);
        click(comment, R.id.btn_right);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        type(comment, R.id.comment_text, "老师讲得真好");
        click(comment, R.id.btn_right);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(comment.isFinishing());
        // The test returns RESULT_OK for the comment screen's intent, after which the list reloads
        // with the new comment.
        shadowOf(live).receiveResult(shadowOf(live).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        settle();
        assertEquals(3, list.getAdapter().getCount());
        // Row 0 holds the comment just posted, so the list puts the newest first.
        assertEquals("老师讲得真好", text(row(live, 0), R.id.commentInfo));
        // The poster's phone is shown with its middle four digits masked.
        assertEquals("138****0003", text(row(live, 0), R.id.phoneNum));
        // A comment without a reply hides replyInfo; the seeded comment now in row 2 shows one.
        assertEquals(View.GONE, row(live, 0).findViewById(R.id.replyInfo).getVisibility());
        assertEquals(View.VISIBLE, row(live, 2).findViewById(R.id.replyInfo).getVisibility());
    }

    /** Whether the row shows a loaded picture rather than the default avatar. */
    private static boolean photoShown(View row) {
        // The default avatar is not a BitmapDrawable, so only a picture that has arrived makes
        // this true.
        return ((ImageView) row.findViewById(R.id.photo)).getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void aReusedCommentRowWithoutPhotoKeepsTheDefaultAvatar() throws Exception {
        CourseLiveActivity live = openLive("13800000003");
        ListView list = live.findViewById(R.id.comment_list);
        CommentViewModle withPhoto = new CommentViewModle();
        withPhoto.setUserPhotoUrl(HostHelp.getHost() + "/images/seed/avatar.png");
        // The first comment has a photo url and the second has none, so rebinding a row from
        // position 0 to 1 tests whether a late load lands on the reused row.
        CourseCommentAdapter adapter = new CourseCommentAdapter(live, Arrays.asList(withPhoto, new CommentViewModle()),
                R.layout.item_course_comment);
        View reused = adapter.getView(0, null, list);
        adapter.getView(1, reused, list);
        View loaded = adapter.getView(0, null, list);
        // At least 10 rounds run even after the picture loads, giving any load started for the
        // first binding time to reach the reused row; the loop stops after 110 rounds.
        for (int i = 0; i < 110 && (!photoShown(loaded) || i < 10); i++) {
            Thread.sleep(20);
            pass(Duration.ofMillis(50));
        }
        assertTrue(photoShown(loaded));
        assertFalse(photoShown(reused));
    }

    @Test
    public void liveLessonOnlyForMembers() {
        // Account 0001 gets the members-only dialog, whose ensure button leads to member
        // verification.
        MainActivity main = tab("13800000001", 0);
        click(main, R.id.online_instruction);
        assertEquals("只有会员才能观看直播课程", dialogText());
        assertEquals("前去验证", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ensure)).getText().toString());
        tapDialog(R.id.ensure);
        assertTrue(shadowOf(main).getNextStartedActivity().getComponent().getClassName().endsWith(".MemberVerficateActivity"));

        // Account 0008 gets a dialog whose ensure button only says it was understood, and nothing
        // is started.
        main = tab("13800000008", 0);
        click(main, R.id.online_instruction);
        assertEquals("我知道了", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ensure)).getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    private RecommendAwardActivity openAwards(String phone) {
        // Logs in, opens the third tab and taps recommentAward.
        MainActivity main = tab(phone, 2);
        click(main, R.id.recommentAward);
        return next(main, RecommendAwardActivity.class);
    }

    private static View award(RecommendAwardActivity awards, int position) {
        ListView list = awards.findViewById(R.id.awardList);
        // Adapter position 0 is a header row, so award(awards, 0) reads position 1.
        return list.getAdapter().getView(position + 1, null, list);
    }

    @Test
    public void awardScreenCountsAndShares() {
        // Marking 0001 as recommended by 0005 before the screen opens gives 0005 one
        // recommendation and one award chance.
        server.user("13800000001").recommend_phone = "13800000005";
        RecommendAwardActivity awards = openAwards("13800000005");
        View root = awards.getWindow().getDecorView();
        assertEquals("1", text(root, R.id.recommendCount));
        assertEquals("1", text(root, R.id.awardCount));
        assertEquals("宝宝水杯", text(award(awards, 0), R.id.desc));
        assertEquals("亲子T恤", text(award(awards, 1), R.id.desc));

        click(awards, R.id.recommend);
        ShadowDialog.getLatestDialog().findViewById(R.id.weichatShare).performClick();
        SendMessageToWX.Req wx = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals("推荐好友得好礼", wx.message.title);
        String page = ((WXWebpageObject) wx.message.mediaObject).webpageUrl;
        // The invite page is the host from rompnroll.host plus the invite path and the sharer's
        // user id.
        assertEquals(System.getProperty("rompnroll.host") + "/client/app/invite/" + server.user("13800000005").id, page);

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing a package named com.tencent.mobileqq in the shadow package manager lets the
        // QQ option go ahead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        ShadowDialog.getLatestDialog().findViewById(R.id.qqShare).performClick();
        assertEquals(page, Tencent.lastShareParams.getString("targetUrl"));
        // The QQ share's result comes back as an activity result; RESULT_OK with an empty intent
        // leads to the success toast.
        shadowOf(awards).receiveResult(shadowOf(awards).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqShareBeforeTheListLoadedFails() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        MainActivity main = tab("13800000005", 2);
        // The server stops after the main screen opened but before the award screen loads, so the
        // list request fails and the retry view shows.
        server.stop();
        click(main, R.id.recommentAward);
        RecommendAwardActivity awards = next(main, RecommendAwardActivity.class);
        assertEquals(View.VISIBLE, awards.findViewById(R.id.error_net_request).getVisibility());
        click(awards, R.id.recommend);
        ShadowDialog.getLatestDialog().findViewById(R.id.qqShare).performClick();
        // With no list loaded, the QQ share fails even though QQ is installed.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void claimAnAwardUsesAChanceAndOpensTheOrder() {
        server.user("13800000001").recommend_phone = "13800000005";
        RecommendAwardActivity awards = openAwards("13800000005");
        award(awards, 1).findViewById(R.id.receiveAward).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认领取该奖品？", shadowOf(confirm).getMessage().toString());
        // The claim is sent only after the positive button of this confirmation.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        List<State.Order> orders = server.orders("13800000005");
        assertEquals(1, orders.size());
        assertEquals("亲子T恤", orders.get(0).product_title);
        Intent detail = shadowOf(awards).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The order detail opens with the id of the order just created.
        assertEquals(orders.get(0).id, detail.getStringExtra("EXTRA_ORDER_ID"));
        // The claim used the only chance, so the count drops to 0.
        assertEquals("0", text(awards.getWindow().getDecorView(), R.id.awardCount));

        // no chance left: the dialog, and no request
        award(awards, 0).findViewById(R.id.receiveAward).performClick();
        assertEquals("已经没有领奖机会了，去邀请朋友注册APP可获得更多领奖机会！",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // With no chance left the dialog shows and the order count stays 1, so no claim request
        // was sent.
        assertEquals(1, server.orders("13800000005").size());
    }

    @Test
    public void explanationPageOpensFromTheAwardScreen() {
        RecommendAwardActivity awards = openAwards("13800000005");
        click(awards, R.id.btn_right);
        FullActivity full = next(awards, FullActivity.class);
        // The explanation screen's right button closes it.
        click(full, R.id.btn_right);
        assertTrue(full.isFinishing());
    }
}
