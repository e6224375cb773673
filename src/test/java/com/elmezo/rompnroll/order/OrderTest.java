/*
 * Covers the order screens against the test server: the order list and the action buttons each
 * state offers, cancelling, the detail screen, choosing a delivery address, claiming a prize,
 * confirm-and-pay ending unpaid, paying an expired order, a session refused while paying, and
 * showing off a prize with pictures. Orders are made directly over HTTP with api as the signed-in
 * account, through rob, prize, addAddress and deliveredPrize; the screens are then opened, and
 * their rows and buttons are read and pressed via row, text, actions and tap. order(id) reads the
 * server's stored order to confirm what each action changed. signIn runs before every test.
 */
package com.elmezo.rompnroll.order;

import static com.elmezo.rompnroll.home.HomeTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elmezo.rompnroll.AppTestBase;
import com.elmezo.rompnroll.MainActivity;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.SettingsManager;
import com.elmezo.rompnroll.ShowImageActivity;
import com.elmezo.rompnroll.net.HostHelp;
import com.elmezo.rompnroll.parentclub.AddressManageActivity;
import com.elmezo.rompnroll.pay.PayActivity;
import com.elmezo.rompnroll.pay.PayCheckingActivity;
import com.elmezo.rompnroll.pay.PayFailActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.State;

/** J30 to J36: the order list, cancel, detail, delivery address, prize claim, confirm and pay (unpaid), show-off. */
public class OrderTest extends AppTestBase {

    /**
     * The account each test signs in as, and whose orders order(id) searches.
     */
    static final String PHONE = "13800000001";

    @Before
    public void signIn() {
        // Runs before each test, so api always has a token to send.
        login(PHONE, "abc123");
    }

    /** Calls the stand-in as the signed-in user, as the screens that make orders do. */
    static JsonObject api(String method, String path, String... params) throws IOException {
        // params must come as name, value pairs.
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        // The token goes in the query string and is read at call time, so each call acts for
        // whoever is signed in now.
        Request.Builder request = new Request.Builder()
                .url(HostHelp.getHost() + path + "?access_token=" + SettingsManager.getInstance().getToken());
        // GET carries no body; any other method sends the form, which is empty when no params are
        // given.
        request = "GET".equals(method) ? request.get() : request.method(method, form.build());
        // A fresh OkHttpClient per call; try-with-resources closes the response once the body is
        // read.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            // The whole body must be a JSON object, or getAsJsonObject throws.
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** A sec-kill rob: an order 待确认 of 9.90. */
    static String rob() throws IOException {
        // Robs reward 21 of the current sec-kill and takes the new order's id from order.id in the
        // reply.
        return api("PUT", "/client/sec-kill/current/rewards/21/rob").getAsJsonObject("order").get("id").getAsString();
    }

    /** A draw that wins the bear: an order 待领奖. */
    String prize() throws IOException {
        // Fixes this account's next draw result first, so try and confirm always produce the prize
        // order.
        server.nextDraw(PHONE, "11");
        api("PUT", "/client/lotteries/current/try");
        return api("POST", "/client/lotteries/current/confirm").getAsJsonObject("order").get("id").getAsString();
    }

    static String addAddress() throws IOException {
        // The reply carries the new book entry's id under data.id.
        return api("POST", "/client/user/user-address", "contact", "张三", "phone", "13900000000",
                "address", "北京市朝阳区1号").getAsJsonObject("data").get("id").getAsString();
    }

    /**
     * Linear search of the account's orders on the server; null when no order has that id.
     */
    State.Order order(String id) {
        for (State.Order order : server.orders(PHONE)) {
            if (order.id.equals(id)) {
                return order;
            }
        }
        return null;
    }

    /** The me tab's "my orders" row, then the first load. */
    static OrderActivity openList() {
        // radio2 opens the me tab, whose myorder row opens the list; pass then lets 300 ms go by
        // for its first load.
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.radio2);
        click(main, R.id.myorder);
        OrderActivity list = next(main, OrderActivity.class);
        pass(Duration.ofMillis(300));
        return list;
    }

    static PullToRefreshListView pullView(OrderActivity list) {
        return list.findViewById(R.id.pullView);
    }

    static ListView listView(OrderActivity list) {
        return pullView(list).getRefreshableView();
    }

    /**
     * Builds a fresh row view from the adapter rather than reading a laid-out child, so it
     * reflects the current data even off screen; i skips the header views.
     */
    static View row(OrderActivity list, int i) {
        ListView view = listView(list);
        return view.getAdapter().getView(i + view.getHeaderViewsCount(), null, view);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The action buttons shown, in order. */
    static List<String> actions(View view) {
        // Reads the buttons of operateLayout in child order; every child is expected to be a
        // TextView.
        ViewGroup layout = view.findViewById(R.id.operateLayout);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            texts.add(((TextView) layout.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * Returns the first button whose text matches exactly, and throws when none does, so a missing
     * action fails the test.
     */
    static View action(View view, String text) {
        ViewGroup layout = view.findViewById(R.id.operateLayout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (text.equals(((TextView) layout.getChildAt(i)).getText().toString())) {
                return layout.getChildAt(i);
            }
        }
        throw new AssertionError("no " + text);
    }

    static void tap(View view, String action) {
        action(view, action).performClick();
        settle();
    }

    /** Taps a button of the latest dialog; returns its message. */
    static String answer(int button) {
        // The message is read before the click, while the dialog is surely still up.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(button).performClick();
        settle();
        return message;
    }

    static OrderDetailActivity openDetail(OrderActivity list, int i) {
        // Position i + 1 takes the list to have exactly one header view; the clicked view is
        // passed as null.
        listView(list).performItemClick(null, i + 1, 0);
        return next(list, OrderDetailActivity.class);
    }

    @Test
    public void listShowsEachStateWithItsActionsAndReloads() throws Exception {
        // Two orders exist before the list opens: the prize shows at row 0 and the robbed order at
        // row 1.
        String robbed = rob();
        prize();
        OrderActivity list = openList();

        View prize = row(list, 0);
        assertEquals("待领奖", text(prize, R.id.orderState));
        assertEquals(List.of("我要领奖"), actions(prize));
        // Only the robbed order's row holds a countdown view; the prize row's countdown layout is
        // empty.
        assertEquals(0, ((ViewGroup) prize.findViewById(R.id.countDownLayout)).getChildCount());
        View robbedRow = row(list, 1);
        assertEquals("待确认", text(robbedRow, R.id.orderState));
        assertEquals("儿童小鼓", text(robbedRow, R.id.desc));
        assertEquals("￥9.90", text(robbedRow, R.id.price));
        assertEquals(List.of("取消订单"), actions(robbedRow));
        assertEquals(1, ((ViewGroup) robbedRow.findViewById(R.id.countDownLayout)).getChildCount());
        ListView rows = listView(list);
        // Holds the countdown view of the laid-out robbed row, the child after the headers plus
        // one, to check it after the row is rebound.
        View countDown = ((ViewGroup) rows.getChildAt(rows.getHeaderViewsCount() + 1).findViewById(R.id.countDownLayout))
                .getChildAt(0);

        // the server changes the order; a pull-down reloads the list
        api("PUT", "/client/user/orders/" + robbed + "/cancel");
        // Cancelled directly over the API, the order shows 已取消 only after a pull-down reload, and
        // then offers no actions.
        pull(pullView(list), false);
        assertEquals("已取消", text(row(list, 1), R.id.orderState));
        assertEquals(List.of(), actions(row(list, 1)));
        // the countdown that the rebound row dropped has stopped
        String left = text(countDown, R.id.secondsView);
        // Just over two seconds, in which a running countdown would have changed the seconds
        // shown.
        Thread.sleep(2100);
        settle();
        assertEquals(left, text(countDown, R.id.secondsView));

        // J20: the bar's contact button dials the service number
        click(list, R.id.btn_right);
        Intent dial = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + list.getString(R.string.contact_num), dial.getDataString());
    }

    @Test
    public void countdownEndReloadsTheExpiredOrder() throws Exception {
        String id = rob();
        OrderActivity list = openList();
        // 3 seconds of the 15 minutes left
        server.passTime(900 - 3 - (Instant.now().getEpochSecond() - Long.parseLong(order(id).created_at)));
        // The broadcast asks the open list to reload, which picks up the shorter time left.
        list.sendBroadcast(new Intent("ACTION_REFRESH_MY_ORDER"));
        pass(Duration.ofMillis(300));
        assertEquals("待确认", text(row(list, 0), R.id.orderState));
        // A real sleep of 4 s, past the 3 s left.
        Thread.sleep(4000);
        // the app ends the window itself, before the reload
        assertEquals("已取消", text(row(list, 0), R.id.orderState));
        // Keeps the item object shown now; a different object at the same position after 300 ms
        // shows the list reloaded.
        Object shown = listView(list).getItemAtPosition(1);
        pass(Duration.ofMillis(300));
        assertNotSame(shown, listView(list).getItemAtPosition(1)); // reloaded
        assertEquals("已取消", text(row(list, 0), R.id.orderState));
        assertEquals(List.of(), actions(row(list, 0)));
        // The server's record also ends at status 24, the same status the cancel tests read.
        assertEquals("24", server.orders(PHONE).get(0).status);
    }

    @Test
    public void cancelFromTheListAndFromTheDetail() throws IOException {
        String first = rob();
        OrderActivity list = openList();
        tap(row(list, 0), "取消订单");
        // answer accepts the dialog and returns its confirmation message.
        assertEquals("确认取消订单吗？", answer(DialogInterface.BUTTON_POSITIVE));
        pass(Duration.ofMillis(300));
        assertEquals("24", order(first).status);
        assertEquals("已取消", text(row(list, 0), R.id.orderState));

        String second = rob();
        // The pull down brings the second robbed order to row 0 before its detail is opened.
        pull(pullView(list), false);
        OrderDetailActivity detail = openDetail(list, 0);
        // The detail's buttons are found from the decor view, so the list-row helpers work on the
        // detail screen too.
        tap(detail.getWindow().getDecorView(), "取消订单");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("已取消", text(detail.getWindow().getDecorView(), R.id.orderState));
        assertEquals("24", order(second).status);
    }

    @Test
    public void detailShowsTheOrderAndBackReloadsTheList() throws IOException {
        String id = prize();
        OrderActivity list = openList();
        OrderDetailActivity detail = openDetail(list, 0);
        View screen = detail.getWindow().getDecorView();
        assertEquals("待领奖", text(screen, R.id.orderState));
        assertEquals("毛绒小熊", text(screen, R.id.desc));
        // The order number shown is the server's serials field.
        assertEquals(order(id).serials, text(screen, R.id.orderNum));
        assertEquals(View.GONE, screen.findViewById(R.id.trackInfo).getVisibility());
        ArrayList<View> total = new ArrayList<>();
        screen.findViewsWithText(total, "合计", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(total.isEmpty());

        // claimed meanwhile elsewhere: back makes the list reload
        api("PUT", "/client/user/orders/" + id + "/rewarding", "address_id", addAddress());
        // Back from the detail makes the list reload: 300 ms later it shows the state the API
        // claim set.
        detail.onBackPressed();
        pass(Duration.ofMillis(300));
        assertEquals("待发货", text(row(list, 0), R.id.orderState));
    }

    @Test
    public void detailOfAnOrderThatIsGoneCloses() {
        OrderDetailActivity detail = start(OrderDetailActivity.class, new Intent().putExtra("EXTRA_ORDER_ID", "999"));
        assertEquals("订单状态已变更", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void chooseTheDeliveryAddressFromTheBook() throws IOException {
        rob(); // made while the book is empty: no address yet
        addAddress();
        OrderActivity list = openList();
        OrderDetailActivity detail = openDetail(list, 0);
        View screen = detail.getWindow().getDecorView();
        // With no address chosen, confirm-and-pay is disabled.
        assertFalse(action(screen, "确认并支付").isEnabled());

        detail.findViewById(R.id.addressView).performClick();
        AddressManageActivity book = next(detail, AddressManageActivity.class);
        ListView rows = book.findViewById(R.id.list_view);
        // The first book entry's view is built from the adapter; clicking it finishes the book
        // with a result.
        View first = rows.getAdapter().getView(0, null, rows);
        rows.performItemClick(first, 0, 0);
        assertTrue(book.isFinishing());
        // Robolectric does not pass results back by itself, so the book's result code and intent
        // are handed to the detail by hand.
        shadowOf(detail).receiveResult(new Intent(detail, AddressManageActivity.class),
                shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertEquals("张三", text(screen, R.id.receiver));
        assertTrue(action(screen, "确认并支付").isEnabled());
    }

    @Test
    public void claimAPrize() throws IOException {
        // The address is in the book before the prize exists, and the detail fills the receiver in
        // without a choice.
        addAddress();
        String id = prize();
        OrderDetailActivity detail = openDetail(openList(), 0);
        View screen = detail.getWindow().getDecorView();
        assertEquals("张三", text(screen, R.id.receiver));
        tap(screen, "我要领奖");
        assertEquals("奖品已领取，请您耐心等待~", answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals("待发货", text(screen, R.id.orderState));
        assertEquals(List.of(), actions(screen));
        // The server now stores status 50 for the claimed order.
        assertEquals("50", order(id).status);
    }

    @Test
    public void claimRefusedForAChangedOrderOrAGoneAddress() throws IOException {
        String addressId = addAddress();
        String first = prize();
        String second = prize();
        OrderActivity list = openList();
        // The newer prize shows at row 0 and the older at row 1, so second and first match these
        // two screens.
        View secondScreen = openDetail(list, 0).getWindow().getDecorView();
        View firstScreen = openDetail(list, 1).getWindow().getDecorView();

        // claimed elsewhere meanwhile: 403, then the order is reloaded
        api("PUT", "/client/user/orders/" + first + "/rewarding", "address_id", addressId);
        tap(firstScreen, "我要领奖");
        // The refused claim shows a dialog, after which the detail shows the state the other claim
        // set.
        assertEquals("订单状态已变更", answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals("待发货", text(firstScreen, R.id.orderState));

        // the address left the book: 40401, the address is blanked and the claim locked
        api("DELETE", "/client/user/user-address/" + addressId);
        tap(secondScreen, "我要领奖");
        assertEquals("配送信息有误，请重试", answer(DialogInterface.BUTTON_POSITIVE));
        assertEquals(View.VISIBLE, secondScreen.findViewById(R.id.addAddress).getVisibility());
        // The claim button stays but is disabled, and the server holds status 22 for the order.
        assertFalse(action(secondScreen, "我要领奖").isEnabled());
        assertEquals("22", order(second).status);
    }

    /** Runs the main looper until the condition holds (the pay stand-ins answer from their own thread). */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Checks up to 300 times with 10 ms sleeps, about 3 s of real time, running the main
        // looper each round so results posted from other threads are handled; the final assert
        // fails the test when the condition never held.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Pays on the pay screen with the chosen way; the stand-in leaves it unpaid: the pay-failed screen. */
    static PayFailActivity payUnpaid(PayActivity pay, int way) throws InterruptedException {
        // way is the view id of the pay channel's panel, e.g. R.id.wechat_panel.
        click(pay, way);
        click(pay, R.id.pay_button);
        // The pay screen finishes only after the channel answers from its own thread, hence
        // waitFor rather than a single settle.
        waitFor(pay::isFinishing);
        PayCheckingActivity checking = next(pay, PayCheckingActivity.class);
        // After 2 s on the checking screen, the pay-failed screen has been started from it.
        pass(Duration.ofSeconds(2));
        return next(checking, PayFailActivity.class);
    }

    @Test
    public void confirmAndPayEndsUnpaidOnThePayFailedScreen() throws Exception {
        addAddress();
        String id = rob();
        OrderDetailActivity detail = openDetail(openList(), 0);
        tap(detail.getWindow().getDecorView(), "确认并支付");
        // Confirming sets status 30 on the server before the pay screen opens.
        assertEquals("30", order(id).status);
        PayActivity pay = next(detail, PayActivity.class);
        assertEquals("￥9.90", ((TextView) pay.findViewById(R.id.order_money)).getText().toString());

        PayFailActivity fail = payUnpaid(pay, R.id.wechat_panel);
        // channel records the way chosen: 1 after the wechat_panel pay, 2 after the alipay_panel
        // retry; the status stays 30 since neither pay completes.
        assertEquals("1", order(id).channel);
        assertEquals("30", order(id).status);

        // show_order leads from the failure screen to the order list, where the unpaid order
        // offers paying again or cancelling.
        click(fail, R.id.show_order);
        OrderActivity list = next(fail, OrderActivity.class);
        pass(Duration.ofMillis(300));
        assertEquals("待支付", text(row(list, 0), R.id.orderState));
        assertEquals(List.of("支付订单", "取消订单"), actions(row(list, 0)));
        tap(row(list, 0), "支付订单");
        payUnpaid(next(list, PayActivity.class), R.id.alipay_panel);
        assertEquals("2", order(id).channel);
        assertEquals("30", order(id).status);
    }

    @Test
    public void payingAnExpiredOrderGoesToThePayFailedScreen() throws IOException {
        addAddress();
        String id = rob();
        OrderDetailActivity detail = openDetail(openList(), 0);
        tap(detail.getWindow().getDecorView(), "确认并支付");
        PayActivity pay = next(detail, PayActivity.class);
        // 900 s pass between opening the pay screen and paying; the pay is refused and the server
        // records status 24.
        server.passTime(900);
        click(pay, R.id.pay_button);
        next(pay, PayFailActivity.class);
        assertEquals("24", order(id).status);
    }

    /** A prize claimed and delivered: 已完成. */
    String deliveredPrize() throws IOException {
        String id = prize();
        api("PUT", "/client/user/orders/" + id + "/rewarding", "address_id", addAddress());
        // One day plus three days, 86400 + 259200 s, pass so the claimed prize reaches 已完成.
        server.passTime(86400 + 259200);
        return id;
    }

    /** Adds a picture from the gallery (the device hands back a file). */
    static void pickPicture(SunAwardActivity sun, int color) throws IOException {
        // The add tile opens a dialog whose first item starts a pick for result, answered below
        // with a file.
        sun.findViewById(R.id.addView).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent gallery = shadowOf(sun).getNextStartedActivityForResult().intent;
        // A 60x60 PNG filled with the color and named after the color's int value, in the cache
        // directory; the pick hands back its file Uri.
        File file = new File(sun.getCacheDir(), color + ".png");
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(sun).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
    }

    /** The row's 我要晒奖. */
    static SunAwardActivity showOff(OrderActivity list) {
        tap(row(list, 0), "我要晒奖");
        return next(list, SunAwardActivity.class);
    }

    @Test
    public void showOffAPrize() throws IOException {
        String id = deliveredPrize();
        OrderActivity list = openList();
        assertEquals("已完成", text(row(list, 0), R.id.orderState));
        SunAwardActivity sun = showOff(list);
        pickPicture(sun, Color.RED);
        type(sun, R.id.edtComment, "宝宝很喜欢");
        click(sun, R.id.btnCommit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(sun.isFinishing());
        // The server marks the order commented, and after the list's reload the row offers no
        // actions.
        assertEquals(1, order(id).commented);
        pass(Duration.ofMillis(300));
        assertEquals(List.of(), actions(row(list, 0)));
    }

    @Test
    public void showOffNeedsPictureAndTextAndTakesAtMostThree() throws IOException {
        String id = deliveredPrize();
        SunAwardActivity sun = showOff(openList());
        View commit = sun.findViewById(R.id.btnCommit);
        // Text alone, or a picture with blank text, keeps commit disabled; both are needed.
        type(sun, R.id.edtComment, "好");
        assertFalse(commit.isEnabled());
        pickPicture(sun, Color.RED);
        assertTrue(commit.isEnabled());
        type(sun, R.id.edtComment, "  ");
        assertFalse(commit.isEnabled());
        type(sun, R.id.edtComment, "好");

        // With three pictures the add tile is taken out of the layout.
        pickPicture(sun, Color.GREEN);
        pickPicture(sun, Color.BLUE);
        ViewGroup pictures = sun.findViewById(R.id.imageContainer);
        assertEquals(3, pictures.getChildCount());
        assertNull(sun.findViewById(R.id.addView));

        click(sun, R.id.btnCommit);
        assertEquals(1, order(id).commented);
    }

    /** J13: a thumbnail's tap shows the uploaded picture large; its 删除 takes it off, and the add tile comes back. */
    @Test
    public void aPictureShownLargeIsDeleted() throws Exception {
        deliveredPrize();
        SunAwardActivity sun = showOff(openList());
        pickPicture(sun, Color.RED);
        pickPicture(sun, Color.GREEN);
        pickPicture(sun, Color.BLUE);
        ViewGroup pictures = sun.findViewById(R.id.imageContainer);
        // Child 1 is the second picture, the green one.
        View green = pictures.getChildAt(1);
        green.performClick();
        ShowImageActivity show = next(sun, ShowImageActivity.class);
        assertEquals("我要晒奖", ((TextView) show.findViewById(R.id.actionbar_title)).getText().toString());
        ImageView image = show.findViewById(R.id.imageView);
        // Polls up to 300 times, sleeping and advancing 10 ms each round, until the image has a
        // drawable.
        for (int i = 0; i < 300 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            pass(Duration.ofMillis(10)); // the image loader hands its results on in batches
        }
        int pixel = ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(30, 30);
        // The low four bits of each color channel are masked off, since JPEG may shift colors
        // slightly; alpha is kept whole.
        assertEquals(Color.GREEN & 0xFFF0F0F0, pixel & 0xFFF0F0F0); // sent as JPEG

        // btn_right on the picture screen deletes it and finishes with a result, handed back to
        // the show-off screen by hand.
        click(show, R.id.btn_right);
        assertTrue(show.isFinishing());
        shadowOf(sun).receiveResult(shadowOf(sun).getNextStartedActivityForResult().intent,
                shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
        // Still three children: the two pictures left and the add tile back at the end.
        assertEquals(3, pictures.getChildCount());
        assertEquals(-1, pictures.indexOfChild(green));
        assertEquals(pictures.getChildAt(2), sun.findViewById(R.id.addView));
    }

    @Test
    public void aPayRefusedForTheSessionReturnsToTheMeTab() throws IOException {
        String id = rob();
        // Confirms the order directly over the API, so the pay screen can be started for it
        // without the detail screen.
        api("PUT", "/client/user/orders/" + id + "/confirm", "address_id", addAddress());
        // A running MainActivity to receive the intent the refused pay starts.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        PayActivity pay = start(PayActivity.class, new Intent().putExtra("EXTRA_ORDER_ID", id)
                .putExtra("EXTRA_ORDER_PRICE", "990").putExtra("EXTRA_SERIAL_NUM", order(id).serials));
        api("POST", "/client/user/logout"); // the session ended elsewhere: 401
        click(pay, R.id.pay_button);
        // The pay screen's intent goes to the existing main activity through newIntent, which then
        // shows the me tab.
        main.newIntent(shadowOf(pay).getNextStartedActivity());
        assertTrue(((RadioButton) main.get().findViewById(R.id.radio2)).isChecked());
        // No channel is recorded, so the pay was refused before any pay was made.
        assertNull(order(id).channel);
    }
}
