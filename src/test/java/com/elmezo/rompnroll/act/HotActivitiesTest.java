/*
 * Exercises the hot-activities tab of MainActivity and the screens it opens: the free-audition
 * banner per account, the gates in front of the baby and teacher selections, a baby entry with
 * photo and declaration, voting in the teacher grid and detail screen, error handling on refresh,
 * and the free-audition form with its pickers and captcha. The static helpers tab, text,
 * dialogText, tapDialog and pick are also imported by LiveAwardTest. The tests choose an account
 * by phone number, which decides which banner, gate or center the app shows, and check results
 * both on screen and in the server object's records.
 */
package com.elmezo.rompnroll.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elmezo.rompnroll.AppTestBase;
import com.elmezo.rompnroll.MainActivity;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.SettingsManager;
import com.elmezo.rompnroll.active.ApplyForAuditSuccessActivity;
import com.elmezo.rompnroll.active.ApplyForAuditionActivity;
import com.elmezo.rompnroll.active.BabyCompetitionActivity;
import com.elmezo.rompnroll.active.TeacherCompetitionActivity;
import com.elmezo.rompnroll.active.TeacherDetailActivity;
import com.elmezo.rompnroll.web.WebActivity;
import com.handmark.pulltorefresh.library.PullToRefreshHeaderGridView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;

/** J44 to J50: the hot-activities tab, the star-baby and star-teacher selections, the free audition. */
public class HotActivitiesTest extends AppTestBase {

    /**
     * A non-null phone logs out first so the new login replaces any earlier session; null leaves
     * the login state as it is. The index picks radio0, radio1 or radio2, and any other value
     * throws ArrayIndexOutOfBoundsException.
     */
    static MainActivity tab(String phone, int index) {
        if (phone != null) {
            SettingsManager.getInstance().logOut();
            login(phone, "abc123");
        }
        MainActivity main = start(MainActivity.class, null);
        click(main, new int[]{R.id.radio0, R.id.radio1, R.id.radio2}[index]);
        return main;
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if it is not
     * under root.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the message of whichever dialog was shown last, so it must be called after the action
     * that opens the dialog.
     */
    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    static void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        // Settling lets the request and toast that follow the tap finish before the caller
        // asserts.
        settle();
    }

    /** Sets the wheels of the latest picker dialog and taps 确定. */
    static void pick(int... values) {
        // The dialog's custom view is taken as a ViewGroup whose children, in order, are the
        // wheels; more values than children make getChildAt return null and fail.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup wheels = (ViewGroup) shadowOf(dialog).getView();
        // Wheels are set in order so a first wheel can refill the second before it is set: pick(2,
        // 1) sets the province wheel to 2, its listener reloads the city wheel, then the city
        // wheel is set to 1, giving "广东 深圳".
        for (int i = 0; i < values.length; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
            int old = wheel.getValue();
            wheel.setValue(values[i]);
            // as a scroll would: a linked second wheel follows the first
            NumberPicker.OnValueChangeListener follow = ReflectionHelpers.getField(wheel, "mOnValueChangeListener");
            if (follow != null) {
                follow.onValueChange(wheel, old, values[i]);
            }
        }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void freeAuditionBannerOnlyForOrdinaryUsers() throws InterruptedException {
        MainActivity main = tab(null, 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.free_listen).getVisibility());
        // both banners' pictures arrive from the stand-in in place of their placeholders
        for (int id : new int[]{R.id.babe_competition, R.id.teacher_competition}) {
            ImageView banner = main.findViewById(id);
            // Each round sleeps 20 to 50 ms of real time and advances the simulated clock by 50
            // ms, so work on either clock can finish; after 100 rounds, about five seconds, the
            // assert fails.
            for (int i = 0; i < 100 && !(banner.getDrawable() instanceof BitmapDrawable); i++) {
                Thread.sleep(50);
                pass(Duration.ofMillis(50));
            }
            assertTrue(banner.getDrawable() instanceof BitmapDrawable);
        }
        // Accounts 0001 and 0008 see the free-audition banner as a logged-out user does; 0003 and
        // 0005 do not.
        assertEquals(View.VISIBLE, tab("13800000001", 1).findViewById(R.id.free_listen).getVisibility());
        assertEquals(View.VISIBLE, tab("13800000008", 1).findViewById(R.id.free_listen).getVisibility());
        assertEquals(View.GONE, tab("13800000003", 1).findViewById(R.id.free_listen).getVisibility());
        assertEquals(View.GONE, tab("13800000005", 1).findViewById(R.id.free_listen).getVisibility());
    }

    @Test
    public void selectionGates() {
        MainActivity main = tab(null, 1);
        // Logged out, the baby banner sends the user to LoginActivity instead of the selection.
        click(main, R.id.babe_competition);
        assertEquals("com.elmezo.rompnroll.login.LoginActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main = tab("13800000003", 1);
        click(main, R.id.teacher_competition);
        // Account 0003 is stopped at the teacher selection by the VIP-only dialog.
        assertEquals("只有VIP会员才可以参加活动哦", dialogText());

        // a VVIP whose center takes no part
        main = tab("13800000007", 1);
        click(main, R.id.babe_competition);
        BabyCompetitionActivity baby = next(main, BabyCompetitionActivity.class);
        assertEquals(View.VISIBLE, baby.findViewById(R.id.no_activity).getVisibility());
        assertEquals("您所在的深圳南山中心,没有参与本次评选", text(baby.getWindow().getDecorView(), R.id.no_active_center_view));
        click(main, R.id.teacher_competition);
        TeacherCompetitionActivity teachers = next(main, TeacherCompetitionActivity.class);
        // As in openTeachers, 300 simulated milliseconds pass before the teacher screen's
        // no_activity view is checked.
        pass(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, teachers.findViewById(R.id.no_activity).getVisibility());

        // after the end
        main = tab("13800000005", 1);
        // Moves the server's clock 40 days ahead, 40 × 24 × 3600 = 3,456,000 seconds, after which
        // the baby banner shows the ended dialog instead of opening the selection.
        server.passTime(40L * 24 * 3600);
        click(main, R.id.babe_competition);
        assertEquals("活动已经结束了哦~去看看其他活动吧~", dialogText());
    }

    @Test
    public void babyEntryUploadsPhotoSubmitsAndOpensTheSharePage() throws Exception {
        MainActivity main = tab("13800000005", 1);
        click(main, R.id.babe_competition);
        BabyCompetitionActivity baby = next(main, BabyCompetitionActivity.class);
        assertEquals(View.VISIBLE, baby.findViewById(R.id.baby_root_view).getVisibility());

        // The photo is checked first: submitting with nothing shows the upload-photo toast.
        click(baby, R.id.submit_button);
        assertEquals("请上传宝宝照片", ShadowToast.getTextOfLatestToast());

        // the gallery and the crop are the device: their results are handed in
        click(baby, R.id.update_image);
        // Item 0 of the chooser starts a gallery intent for result; a 160 × 160 bitmap saved as
        // JPEG to a temp file is returned as its data URI.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent gallery = shadowOf(baby).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        File file = File.createTempFile("baby", ".jpg");
        photo.compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(file));
        shadowOf(baby).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The gallery result makes the screen start a CROP intent, answered with the same bitmap
        // in the data extra.
        Intent crop = shadowOf(baby).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(baby).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        settle();

        click(baby, R.id.submit_button);
        // With a photo in place, the declaration is the next required field.
        assertEquals("请填写参赛宣言", ShadowToast.getTextOfLatestToast());
        type(baby, R.id.declaration_competition, "我最棒");
        click(baby, R.id.submit_button);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Intent page = shadowOf(baby).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("web_url");
        // The share url must contain '?', otherwise substring throws, and its whole query must be
        // access_token set to the current token.
        assertEquals(url.substring(0, url.indexOf('?')) + "?access_token=" + SettingsManager.getInstance().getToken(), url);
        assertTrue(baby.isFinishing());

        // once entered, the entry opens the share page
        click(main, R.id.babe_competition);
        // Tapping the banner again goes straight to the same share page instead of the entry form.
        assertEquals(url, shadowOf(main).getNextStartedActivity().getStringExtra("web_url"));
    }

    private static View cell(TeacherCompetitionActivity teachers, int position) {
        PullToRefreshHeaderGridView grid = teachers.findViewById(R.id.teacher_grid);
        // the refresh header's row and the activity header's row fill the first six cells
        return grid.getRefreshableView().getAdapter().getView(position + 6, null, grid.getRefreshableView());
    }

    private TeacherCompetitionActivity openTeachers(String phone) {
        MainActivity main = tab(phone, 1);
        click(main, R.id.teacher_competition);
        TeacherCompetitionActivity teachers = next(main, TeacherCompetitionActivity.class);
        // 300 simulated milliseconds let the grid fill before any cell is read.
        pass(Duration.ofMillis(300));
        return teachers;
    }

    @Test
    public void teacherGridVotesAtMostTwiceAndWithdraws() {
        TeacherCompetitionActivity teachers = openTeachers("13800000005");
        assertEquals("当前所属中心：北京朝阳中心", text(cell(teachers, -3), R.id.center_name));
        assertEquals("Amy", text(cell(teachers, 0), R.id.teacher_name));
        assertEquals("0", text(cell(teachers, 0), R.id.vote_nums));

        // Each vote confirms through ensure, toasts success, then waits 300 ms so the grid reloads
        // its counts.
        for (int i = 0; i < 2; i++) {
            cell(teachers, i).findViewById(R.id.vote_button).performClick();
            assertEquals("确定投票吗?", dialogText());
            tapDialog(R.id.ensure);
            assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
            pass(Duration.ofMillis(300));
        }
        assertEquals("1", text(cell(teachers, 0), R.id.vote_nums));
        assertEquals("1", text(cell(teachers, 1), R.id.vote_nums));
        // two votes used: the third teacher cannot be voted for
        assertEquals(View.INVISIBLE, cell(teachers, 2).findViewById(R.id.vote_button).getVisibility());

        cell(teachers, 0).findViewById(R.id.vote_button).performClick();
        assertEquals("确认取消投票吗？", dialogText());
        // Tapping a teacher already voted for shows the withdraw prompt, and here the cancel
        // button is the one that confirms the withdrawal.
        tapDialog(R.id.cancel);
        assertEquals("取消投票成功", ShadowToast.getTextOfLatestToast());
        pass(Duration.ofMillis(300));
        assertEquals("0", text(cell(teachers, 0), R.id.vote_nums));
        // Withdrawing frees a vote, so the third teacher's button shows again.
        assertEquals(View.VISIBLE, cell(teachers, 2).findViewById(R.id.vote_button).getVisibility());
    }

    @Test
    public void expiredLoginOnTheGridLogsOut() {
        TeacherCompetitionActivity teachers = openTeachers("13800000005");
        // The refresh below is sent with the token "expired", which the test expects the server to
        // reject.
        SettingsManager.getInstance().setToken("expired");
        // pull down to refresh
        ((PullToRefreshHeaderGridView) teachers.findViewById(R.id.teacher_grid)).setRefreshing();
        settle();
        assertEquals("登录过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(!SettingsManager.getInstance().isLogin());
        // MainActivity is started from the application context, so the check reads the application
        // shadow, not the teacher screen.
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReplyThatIsNoListShowsTheRetryView() throws Exception {
        TeacherCompetitionActivity teachers = openTeachers("13800000005");
        // the host answers with a web page instead of the list
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("<html></html>".getBytes());
            exchange.close();
        });
        page.start();
        String host = System.getProperty("rompnroll.host");
        // The refresh goes to the new host, so the test relies on the app reading rompnroll.host
        // for each request.
        System.setProperty("rompnroll.host", "http://127.0.0.1:" + page.getAddress().getPort());
        ((PullToRefreshHeaderGridView) teachers.findViewById(R.id.teacher_grid)).setRefreshing();
        settle();
        page.stop(0);
        assertEquals(View.VISIBLE, teachers.findViewById(R.id.error_net_request).getVisibility());
        // The original host is restored before the retry view is tapped, so the reload reaches the
        // real list again and shows Amy.
        System.setProperty("rompnroll.host", host);
        click(teachers, R.id.error_net_request);
        pass(Duration.ofMillis(300));
        assertEquals("Amy", text(cell(teachers, 0), R.id.teacher_name));
    }

    @Test
    public void teacherDetailShowsAndVotesAndTheGridReloads() {
        TeacherCompetitionActivity teachers = openTeachers("13800000005");
        View cell = cell(teachers, 1);
        PullToRefreshHeaderGridView grid = teachers.findViewById(R.id.teacher_grid);
        // The test expects item position 4 to open Bella, the teacher shown in cell 1.
        grid.getRefreshableView().performItemClick(cell, 4, 0);
        TeacherDetailActivity detail = next(teachers, TeacherDetailActivity.class);
        assertEquals("Bella", text(detail.getWindow().getDecorView(), R.id.teacher_name));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.teacher_chinese_name).endsWith("李娜"));
        assertEquals("擅长亲子律动课程。", text(detail.getWindow().getDecorView(), R.id.teacher_desc));
        assertEquals("当前票数：0票", text(detail.getWindow().getDecorView(), R.id.vote_num));

        click(detail, R.id.vote_button);
        tapDialog(R.id.ensure);
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
        assertEquals("当前票数：1票", text(detail.getWindow().getDecorView(), R.id.vote_num));
        ArrayList<View> label = new ArrayList<>();
        detail.getWindow().getDecorView().findViewsWithText(label, "得票", View.FIND_VIEWS_WITH_TEXT);
        // After the vote no view in the detail screen carries text containing "得票".
        assertTrue(label.isEmpty());
        // the detail's broadcast reloads the grid
        assertEquals("1", text(cell(teachers, 1), R.id.vote_nums));
    }

    @Test
    public void freeAuditionChecksTheCaptchaAndCenters() {
        MainActivity main = tab(null, 1);
        click(main, R.id.free_listen);
        ApplyForAuditionActivity form = next(main, ApplyForAuditionActivity.class);
        ImageView captcha = form.findViewById(R.id.imageCode);
        assertTrue(captcha.getDrawable() instanceof BitmapDrawable);

        type(form, R.id.name, "小红");
        click(form, R.id.img_girl);
        type(form, R.id.phone, "13912345678");
        click(form, R.id.birthDay);
        pick(2016, 3, 5);
        // Wheels are year, month and day, and month and day are zero-padded in the shown date.
        assertEquals("2016-03-05", text(form.getWindow().getDecorView(), R.id.birthDay));
        // centers grouped: 北京, 上海, 广东 (广州, 深圳)
        click(form, R.id.city);
        pick(2, 1);
        assertEquals("广东 深圳", text(form.getWindow().getDecorView(), R.id.city));
        click(form, R.id.auditPlace);
        pick(0);
        assertEquals("深圳南山中心", text(form.getWindow().getDecorView(), R.id.auditPlace));
        // a new city clears the center
        click(form, R.id.city);
        // Choosing another city, even in the same province, empties the center field, and
        // submitting then asks for a center.
        pick(2, 0);
        assertEquals("", text(form.getWindow().getDecorView(), R.id.auditPlace));
        click(form, R.id.btn_right);
        assertEquals("请选择试听中心", ShadowToast.getTextOfLatestToast());
        click(form, R.id.auditPlace);
        pick(0);

        String cid = SettingsManager.getInstance().getClientId();
        // server.captcha returns the current code for this client id; typing whichever of AAAA and
        // BBBB differs from it guarantees a wrong answer.
        String first = server.captcha(cid);
        type(form, R.id.code, first.equals("AAAA") ? "BBBB" : "AAAA");
        click(form, R.id.btn_right);
        assertEquals("验证码错误，请检查", ShadowToast.getTextOfLatestToast());
        // After the wrong answer a captcha still exists for this client, and its current value is
        // the one typed next.
        assertNotNull(server.captcha(cid));
        type(form, R.id.code, server.captcha(cid));
        click(form, R.id.btn_right);
        next(form, ApplyForAuditSuccessActivity.class);
    }
}
