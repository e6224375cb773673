package com.elmezo.rompnroll.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmezo.rompnroll.AppTestBase;
import com.elmezo.rompnroll.MainActivity;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.myinfo.MyCertificateActivity;
import com.elmezo.rompnroll.parentclub.ConfirmOrderActivity;
import com.elmezo.rompnroll.parentclub.ImagePagerActivity;
import com.elmezo.rompnroll.util.CameraTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import standin.StandInServer;
import standin.State;

/** J26 open, J27 create, J28 view/save/rebuild and J29 buy the certificate. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificateTest extends AppTestBase {

    /**
     * Set by tapCertificateRow, and only meaningful after it has run; later taps on the row and
     * checks of started activities go through it.
     */
    private MainActivity main;

    /** Logs in and taps the certificate row of the me tab. */
    private void tapCertificateRow(String phone) {
        login(phone, "abc123");
        main = start(MainActivity.class, new Intent().putExtra("index", 2));
        click(main, R.id.cerficate);
    }

    /**
     * Returns the certificate screen that the row tap started from main.
     */
    private MyCertificateActivity openCertificate(String phone) {
        tapCertificateRow(phone);
        return next(main, MyCertificateActivity.class);
    }

    /**
     * Compares only VISIBLE against anything else, so INVISIBLE and GONE both count as hidden.
     */
    private static void visible(Activity a, int id, boolean shown) {
        assertEquals(shown, a.findViewById(id).getVisibility() == View.VISIBLE);
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    /** Picks a photo from the gallery and hands in the crop, as the device would. */
    private static void choosePhoto(MyCertificateActivity cert) throws Exception {
        click(cert, R.id.certificate_image);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 is the gallery choice; the screen answers with a start-for-result intent, which
        // is fed a result below.
        shadowOf(chooser).clickOnItem(0);
        Intent gallery = shadowOf(cert).getNextStartedActivityForResult().intent;
        // The temp file stays empty because only its Uri travels back, and the screen then asks
        // for a crop.
        File picked = File.createTempFile("baby", ".jpg");
        shadowOf(cert).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(cert).getNextStartedActivityForResult().intent;
        // The crop result carries a 160x160 bitmap filled red in the data extra, and that red is
        // what createPollsUntilReady later finds in the server's image.
        Bitmap photo = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(cert).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        settle();
    }

    /** Makes the certificate through the create form; returns once it is ready. */
    private MyCertificateActivity createCertificate(String phone) throws Exception {
        MyCertificateActivity cert = openCertificate(phone);
        choosePhoto(cert);
        type(cert, R.id.baby_name, "乐乐");
        click(cert, R.id.create_button);
        // Ten seconds is when createPollsUntilReady sees the image become ready: still creating at
        // 9 s, done one second later.
        pass(Duration.ofSeconds(10));
        return cert;
    }

    /** The shown certificate, once Picasso (whose batches wait on the looper clock) has replaced the placeholder. */
    private static Bitmap shown(MyCertificateActivity cert) throws InterruptedException {
        ImageView view = cert.findViewById(R.id.certificate);
        // Polls at most 100 rounds. Each round sleeps 50 ms of real time for Picasso's background
        // decode and moves the looper 50 ms for its batching, stopping once the bitmap is 800 px
        // high. After the cap it returns whatever is shown, and the caller's assertions decide.
        for (int i = 0; i < 100 && ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight() != 800; i++) {
            Thread.sleep(50);
            pass(Duration.ofMillis(50));
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void onlyMembersOpenTheCertificate() {
        // The seeded user is refused with the member-only dialog, and no screen starts.
        tapCertificateRow("13800000001");
        assertTrue(dialogText().startsWith("只有会员用户才可申请"));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Changing status alone to "20" still brings the refusal.
        server.user("13800000001").status = "20";
        click(main, R.id.cerficate);
        assertTrue(dialogText().startsWith("只有会员用户才可申请"));
        assertNull(shadowOf(main).getNextStartedActivity());

        // With type "30" and status "40" the row opens the screen, and a new certificate starts on
        // the create form with the progress and result panels hidden.
        server.user("13800000001").type = "30";
        server.user("13800000001").status = "40";
        click(main, R.id.cerficate);
        MyCertificateActivity cert = next(main, MyCertificateActivity.class);
        visible(cert, R.id.create_certificate, true);
        visible(cert, R.id.creating_certifiacate, false);
        visible(cert, R.id.fragment_certificate, false);
    }

    @Test
    public void createPollsUntilReady() throws Exception {
        MyCertificateActivity cert = openCertificate("13800000005");
        // With neither photo nor name, the photo toast comes first; once a photo is given, the
        // name toast comes next.
        click(cert, R.id.create_button);
        assertEquals("请上传宝宝照片", ShadowToast.getTextOfLatestToast());
        choosePhoto(cert);
        click(cert, R.id.create_button);
        assertEquals("请填写宝宝姓名", ShadowToast.getTextOfLatestToast());
        type(cert, R.id.baby_name, "果果");
        click(cert, R.id.create_button);
        visible(cert, R.id.create_certificate, false);
        visible(cert, R.id.creating_certifiacate, true);

        // The image is ready 10 s after the request: at 9 s the creating panel still shows, and
        // one more second brings the result.
        pass(Duration.ofSeconds(9));
        visible(cert, R.id.creating_certifiacate, true);
        pass(Duration.ofSeconds(1));
        visible(cert, R.id.creating_certifiacate, false);
        visible(cert, R.id.fragment_certificate, true);
        Bitmap image = shown(cert);
        assertEquals(600, image.getWidth());
        // the server drew the uploaded (red) photo into it
        int pixel = image.getPixel(300, 310);
        // Point (300, 310) falls inside the pasted photo, and a red channel above 200 with green
        // below 60 identifies the red fill.
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60);

        // Ready: polling stops, so the refusal a further poll would now get never shows.
        server.user("13800000005").type = "10";
        // Any dialog raised by a further poll would replace this one as the latest dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        pass(Duration.ofSeconds(30));
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void leftBrieflyWhileCreatingShowsTheCertificateOnReturn() throws Exception {
        tapCertificateRow("13800000005");
        // The screen is built with a controller so that the test can pause and resume it around
        // the 10 s the server needs.
        ActivityController<MyCertificateActivity> screen =
                Robolectric.buildActivity(MyCertificateActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        MyCertificateActivity cert = screen.get();
        choosePhoto(cert);
        type(cert, R.id.baby_name, "果果");
        click(cert, R.id.create_button);
        // The whole making time passes while the screen is paused; on resume it is expected to
        // show the finished certificate.
        screen.pause();
        pass(Duration.ofSeconds(10));
        screen.resume();
        settle();
        visible(cert, R.id.fragment_certificate, true);
    }

    @Test
    public void failedMakingIsReported() throws Exception {
        MyCertificateActivity cert = openCertificate("13800000005");
        choosePhoto(cert);
        type(cert, R.id.baby_name, "果果");
        click(cert, R.id.create_button);
        // the server could not make the image (status 40)
        Field state = StandInServer.class.getDeclaredField("state");
        Field certs = State.class.getDeclaredField("certs");
        state.setAccessible(true);
        certs.setAccessible(true);
        Object made = ((Map<?, ?>) certs.get(state.get(server))).get(server.user("13800000005").id);
        Field image = made.getClass().getDeclaredField("made");
        image.setAccessible(true);
        image.set(made, null);
        // After the usual 10 s the poll finds no image, so the creating panel closes and the
        // failure toast shows.
        pass(Duration.ofSeconds(10));
        visible(cert, R.id.creating_certifiacate, false);
        assertEquals("证书生成失败,请重新生成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewSaveAndRebuild() throws Exception {
        MyCertificateActivity cert = createCertificate("13800000003");
        shown(cert);
        click(cert, R.id.certificate);
        ImagePagerActivity large = next(cert, ImagePagerActivity.class);
        // The pager receives a URL built from the rompnroll.host property followed by the uploads
        // path.
        assertTrue(large.getIntent().getStringExtra("image_urls").startsWith(System.getProperty("rompnroll.host") + "/images/uploads/"));

        click(cert, R.id.save_image);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Tapping btn_right only asks for a rebuild; the form comes back after the confirm
        // dialog's ensure button is pressed.
        click(cert, R.id.btn_right);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ensure).performClick();
        visible(cert, R.id.create_certificate, true);
        visible(cert, R.id.fragment_certificate, false);
        // The rebuilt form is empty: the name is cleared, and so is the photo, as the upload-photo
        // toast on an immediate create shows.
        assertEquals("", ((EditText) cert.findViewById(R.id.baby_name)).getText().toString());
        click(cert, R.id.create_button);
        assertEquals("请上传宝宝照片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rebuildPhotoReturningToARecreatedScreen() throws Exception {
        // The certificate is made first, and then the row is tapped again so that a
        // controller-built screen can be recreated in the middle of the photo pick.
        createCertificate("13800000003");
        click(main, R.id.cerficate);
        ActivityController<MyCertificateActivity> screen =
                Robolectric.buildActivity(MyCertificateActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        click(screen.get(), R.id.btn_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.ensure).performClick();
        click(screen.get(), R.id.certificate_image);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // the system ends the screen behind the gallery and makes it again for the result
        screen.recreate();
        // The gallery result is delivered straight to the new instance with the photo-picked
        // request code. Afterwards the certificate panel is expected to be showing.
        screen.get().onActivityResult(CameraTools.PHOTO_PICKED_WITH_DATA, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(File.createTempFile("baby", ".jpg"))));
        visible(screen.get(), R.id.fragment_certificate, true);
    }

    @Test
    public void buyOpensConfirmOrder() throws Exception {
        MyCertificateActivity cert = createCertificate("13800000004");
        // Buying creates an order with status "10" on the server and opens the confirm screen with
        // that order's id and product title.
        click(cert, R.id.buy_certificate);
        State.Order order = server.orders("13800000004").get(0);
        assertEquals("10", order.status);
        ConfirmOrderActivity confirm = next(cert, ConfirmOrderActivity.class);
        assertEquals(order.id, confirm.getIntent().getStringExtra("order_id"));
        assertEquals(order.product_title, ((TextView) confirm.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void refusedWhenNoLongerAMember() throws Exception {
        MyCertificateActivity cert = openCertificate("13800000006");
        choosePhoto(cert);
        type(cert, R.id.baby_name, "果果");
        // Membership is taken away after the form is filled, so the refusal comes from the create
        // request rather than the row tap, and confirming it finishes the screen.
        server.user("13800000006").type = "10";
        click(cert, R.id.create_button);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(dialogText().startsWith("只有普通会员|vip用户"));
        refused.findViewById(R.id.ensure).performClick();
        assertTrue(cert.isFinishing());
    }
}
