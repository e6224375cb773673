/*
 * Drives the me tab of MainActivity and the screens it opens (member verification, avatar picking,
 * settings, contact, push switch and log out) under Robolectric against the same local server as
 * AccountTest, whose text and toast helpers it reuses. meTab logs a phone in with password abc123
 * when one is given and then opens MainActivity on tab 2; the chosen phones name server accounts
 * whose type and audit state the assertions expect. Gallery, camera and crop results are fed back
 * with receiveResult, and dialogs are answered through Robolectric's dialog shadows, each followed
 * by settle.
 */
package com.elmezo.rompnroll.user;

import static com.elmezo.rompnroll.user.AccountTest.text;
import static com.elmezo.rompnroll.user.AccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.elmezo.rompnroll.AppTestBase;
import com.elmezo.rompnroll.MainActivity;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.SettingsManager;
import com.elmezo.rompnroll.login.LoginActivity;
import com.elmezo.rompnroll.login.MemberVerficateActivity;
import com.elmezo.rompnroll.myinfo.MyInfoActivity;
import com.elmezo.rompnroll.myinfo.SettingActivity;
import com.elmezo.rompnroll.order.OrderActivity;
import com.elmezo.rompnroll.recommend.RecommendAwardActivity;
import com.elmezo.rompnroll.util.CameraTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandInServer;

/** J17 member verification, J18 the me tab, J19 avatar, J20 contact us, J21 push switch, J22 log out. */
public class MeTabTest extends AppTestBase {

    /**
     * Passing null opens the tab with whatever session is already saved, so meTab(null) after a
     * login still shows that user.
     */
    private MainActivity meTab(String phone) {
        if (phone != null) {
            login(phone, "abc123");
        }
        return start(MainActivity.class, new Intent().putExtra("index", 2));
    }

    /**
     * GONE and INVISIBLE both count as hidden here.
     */
    private static void shown(Activity a, int id, boolean visible) {
        assertEquals(visible, a.findViewById(id).getVisibility() == View.VISIBLE);
    }

    /**
     * Each call consumes one started intent. If nothing was started it throws a
     * NullPointerException instead of failing an assertion.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** Picks from the gallery (the device) a picture of one colour. */
    private static void pickFromGallery(Activity host, int color) throws Exception {
        // Item 0 of the latest chooser dialog is the gallery; item 1 is the camera, as used in
        // avatarCanBeShotWithTheCamera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent gallery = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // A real 300x200 JPEG written to a temp file gives the app a file Uri it can decode,
        // filled with the requested colour.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        File file = File.createTempFile("picked", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(host).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
    }

    /**
     * Dialogs can be the platform AlertDialog or the support-library one. Both expose a positive
     * button, which is clicked before settle.
     */
    private static void confirm(Dialog dialog) {
        View ok = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        ok.performClick();
        settle();
    }

    private SettingActivity settings(MainActivity main) {
        click(main, R.id.settings);
        return next(main, SettingActivity.class);
    }

    @Test
    public void memberVerificationUploadsBothPhotosAndWaits() throws Exception {
        // Member verification needs two photos before its commit button enables.
        MainActivity main = meTab("13800000001");
        assertEquals("会员验证", text(main, R.id.tvState));
        click(main, R.id.tvState);
        MemberVerficateActivity verify = next(main, MemberVerficateActivity.class);
        click(verify, R.id.firstImage);
        pickFromGallery(verify, Color.GREEN);
        // With only the first photo, commit stays disabled while the picture is already shown.
        assertFalse(verify.findViewById(R.id.commit).isEnabled());
        assertNotNull(((ImageView) verify.findViewById(R.id.firstImage)).getDrawable());
        click(verify, R.id.secondImage);
        pickFromGallery(verify, Color.BLUE);
        assertTrue(verify.findViewById(R.id.commit).isEnabled());

        click(verify, R.id.commit);
        // The commit sets the user's status on the server to "20" before the thank-you dialog
        // appears.
        assertEquals("20", server.user("13800000001").status);
        assertEquals("感谢您填写资料，资料将在三个工作日内审核完毕",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        // Confirming returns to MainActivity with the me tab checked and the badge now showing the
        // pending state.
        MainActivity back = next(verify, MainActivity.class);
        assertTrue(((RadioButton) back.findViewById(R.id.radio2)).isChecked());
        assertEquals("待审核", text(back, R.id.tvState));
    }

    @Test
    public void meTabPanelsBadgeAndRows() {
        MainActivity main = meTab(null);
        shown(main, R.id.unLoginContainer, true);
        shown(main, R.id.loginContainer, false);
        // While logged out, each of these rows leads to LoginActivity, but settings opens whatever
        // the session state.
        for (int row : new int[]{R.id.myorder, R.id.myinfo, R.id.recommentAward, R.id.cerficate, R.id.photoView}) {
            click(main, row);
            assertEquals(LoginActivity.class.getName(), started(main));
        }
        click(main, R.id.settings);
        assertEquals(SettingActivity.class.getName(), started(main));

        // Logged in as 13800000003, the badge shows the account type and each row opens its own
        // screen.
        main = meTab("13800000003");
        shown(main, R.id.loginContainer, true);
        assertEquals("13800000003", text(main, R.id.phoneView));
        assertEquals("高级用户", text(main, R.id.tvState));
        click(main, R.id.myorder);
        assertEquals(OrderActivity.class.getName(), started(main));
        click(main, R.id.myinfo);
        assertEquals(MyInfoActivity.class.getName(), started(main));
        click(main, R.id.recommentAward);
        assertEquals(RecommendAwardActivity.class.getName(), started(main));
    }

    @Test
    public void badgeFollowsTypeAndAuditState() {
        MainActivity main = meTab("13800000008");
        assertEquals("待审核", text(main, R.id.tvState));
        click(main, R.id.tvState);
        // A pending badge opens nothing when clicked.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // For 13800000005, the memberState view replaces the tvState badge.
        main = meTab("13800000005");
        shown(main, R.id.memberState, true);
        shown(main, R.id.tvState, false);

        main = meTab("13800000009");
        assertEquals("审核未通过", text(main, R.id.tvState));
        click(main, R.id.tvState);
        MemberVerficateActivity verify = next(main, MemberVerficateActivity.class);
        // The reason shown is built from the audit_deny_reason the server stores for that user.
        assertEquals("未通过原因：" + server.user("13800000009").audit_deny_reason, text(verify, R.id.faildReson));
    }

    /**
     * Native graphics mode gives bitmaps real pixels, which assertBlueAvatar reads.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarIsPickedCroppedUploadedAndShown() throws Exception {
        MainActivity main = meTab("13800000001");
        click(main, R.id.photoView);
        pickFromGallery(main, Color.RED);
        // After the gallery pick, the app starts a crop asking for 160-pixel output. The result
        // handed back is a blue 160x160 bitmap, unlike the red source, so a blue avatar proves the
        // cropped bitmap is the one shown.
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(160, crop.getIntExtra("outputX", 0));
        Bitmap cropped = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.BLUE);
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        settle();
        assertNotNull(server.user("13800000001").avatar_img_id);
        assertBlueAvatar(main);
        // and from the member state when the me tab opens again
        assertBlueAvatar(meTab(null));
    }

    /**
     * The avatar loads asynchronously, so this polls up to 200 rounds, each sleeping 20 ms of real
     * time and advancing 50 ms of looper time. If no bitmap arrives, the cast or getBitmap below
     * fails.
     */
    private static void assertBlueAvatar(MainActivity main) throws InterruptedException {
        ImageView photo = main.findViewById(R.id.photoView);
        for (int i = 0; i < 200 && !(photo.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            pass(Duration.ofMillis(50));
        }
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertEquals(160, shown.getWidth());
        // The centre pixel of the 160-wide image must be strongly blue with little red; the
        // thresholds allow small colour shifts.
        int pixel = shown.getPixel(80, 80);
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 60);
    }

    @Test
    public void avatarCanBeShotWithTheCamera() {
        // Mounted storage and a media store provider let the camera path build its output file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreOfTheDevice.class, MediaStore.AUTHORITY);
        MainActivity main = meTab("13800000001");
        click(main, R.id.photoView);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data. The app then crops the file it saved under
        // CameraTools.SAVE_PATH_IN_SDCARD.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertTrue(crop.getData().getPath().contains(CameraTools.SAVE_PATH_IN_SDCARD));
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888)));
        settle();
        assertNotNull(server.user("13800000001").avatar_img_id);
    }

    /** The device's media store: starting the camera with a file output asks it to scan that file. */
    public static class MediaStoreOfTheDevice extends ContentProvider {
        /**
         * Answers every call, whatever the method, with the file named by arg as a file Uri under
         * EXTRA_STREAM.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * The remaining operations do nothing: no rows, no type, nothing inserted, deleted or
         * updated.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void networkErrorPanelRetries() throws Exception {
        login("13800000001", "abc123");
        // The saved login stays while the server is down, so the me tab shows its network error
        // panel.
        server.stop();
        MainActivity main = meTab(null);
        shown(main, R.id.error_net_request, true);
        // Restarting on the same port() and tapping the panel reloads the member state.
        server.start(port());
        click(main, R.id.error_net_request);
        shown(main, R.id.error_net_request, false);
        assertEquals("会员验证", text(main, R.id.tvState));
    }

    @Test
    public void contactUsDialsTheShownNumber() {
        MainActivity main = meTab(null);
        click(main, R.id.my_contact);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The label is trimmed before comparing, so spaces around the shown number do not matter.
        assertEquals("tel:" + text(main, R.id.contact_num).trim(), dial.getDataString());

        SettingActivity setting = settings(main);
        click(setting, R.id.contact);
        dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + text(setting, R.id.contact).trim(), dial.getDataString());
    }

    @Test
    public void pushSwitchOffAfterConfirmingThenOnBySliding() {
        SettingActivity setting = settings(meTab("13800000001"));
        shown(setting, R.id.push, true);
        // Switching off first asks for confirmation, so accept_push stays "10" on the server until
        // confirmLatest. Switching back on needs no dialog.
        click(setting, R.id.push_msg_switch);
        assertEquals("10", server.user("13800000001").accept_push);
        confirmLatest();
        assertEquals("20", server.user("13800000001").accept_push);
        assertFalse(SettingsManager.getInstance().getPushSwitch());

        click(setting, R.id.push_msg_switch);
        assertEquals("10", server.user("13800000001").accept_push);
        assertTrue(SettingsManager.getInstance().getPushSwitch());
    }

    private static void confirmLatest() {
        confirm(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pushSwitchRevertsWhenTheSessionIsGone() throws Exception {
        SettingActivity setting = settings(meTab("13800000001"));
        // Restarting the server drops the session, as in the expiry test of AccountTest.
        server.stop();
        server = new StandInServer();
        System.setProperty("rompnroll.host", "http://127.0.0.1:" + server.start(0));
        click(setting, R.id.push_msg_switch);
        confirmLatest();
        // The refused request leaves the switch on and logs the user out with the expiry toast.
        assertTrue(SettingsManager.getInstance().getPushSwitch());
        assertEquals("登录过期，请重新登录", toast());
        assertFalse(SettingsManager.getInstance().isLogin());
    }

    @Test
    public void logOutReturnsTheMeTabToTheLoginPanel() {
        MainActivity main = meTab("13800000001");
        SettingActivity setting = settings(main);
        // Log out asks for confirmation first.
        click(setting, R.id.loginOut);
        assertEquals("确认退出当前账号吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        confirmLatest();
        assertFalse(SettingsManager.getInstance().isLogin());
        // Confirming finishes settings, and the me tab, still open underneath, turns back to its
        // logged-out panel.
        assertTrue(setting.isFinishing());
        shown(main, R.id.unLoginContainer, true);
        shown(main, R.id.loginContainer, false);
    }
}
