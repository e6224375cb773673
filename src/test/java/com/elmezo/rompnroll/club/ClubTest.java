package com.elmezo.rompnroll.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elmezo.rompnroll.AppTestBase;
import com.elmezo.rompnroll.MainActivity;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.SettingsManager;
import com.elmezo.rompnroll.net.HostHelp;
import com.elmezo.rompnroll.order.OrderActivity;
import com.elmezo.rompnroll.parentclub.AddressManageActivity;
import com.elmezo.rompnroll.parentclub.CommodityDetaiActivity;
import com.elmezo.rompnroll.parentclub.ConfirmOrderActivity;
import com.elmezo.rompnroll.parentclub.EditAddressActivity;
import com.elmezo.rompnroll.parentclub.ImagePagerActivity;
import com.elmezo.rompnroll.parentclub.LuckyDrawActivity;
import com.elmezo.rompnroll.parentclub.ParentClubActivity;
import com.elmezo.rompnroll.parentclub.SencondsKillActivity;
import com.elmezo.rompnroll.pay.PayActivity;
import com.elmezo.rompnroll.util.Utils;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.StandInServer;
import standin.State;

/** J37 to J43: the parent club's lucky draw, seconds-kill, confirm order and address book. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClubTest extends AppTestBase {

    /**
     * Every test acts as this user, and the draw and order assertions count this user's orders on
     * the server.
     */
    private static final String VIP = "13800000003";

    private ParentClubActivity club() {
        login(VIP, "abc123");
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.parent_club_button);
        return next(main, ParentClubActivity.class);
    }

    private LuckyDrawActivity luckyDraw() {
        ParentClubActivity club = club();
        click(club, R.id.lucky_draw);
        return next(club, LuckyDrawActivity.class);
    }

    private SencondsKillActivity secondsKill() {
        ParentClubActivity club = club();
        click(club, R.id.seconds_kill);
        SencondsKillActivity kill = next(club, SencondsKillActivity.class);
        // 300 ms of looper time lets the sale list load before the caller reads its rows.
        pass(Duration.ofMillis(300));
        return kill;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        // Fails early if the last dialog is no longer showing, so stale text is never read.
        assertTrue(Utils.dialog.isShowing());
        return ((TextView) Utils.dialog.findViewById(R.id.message)).getText().toString();
    }

    private static void tap(int id) {
        // Clicks a view inside Utils.dialog, then settles so the click's follow-up work has run
        // before the caller asserts.
        Utils.dialog.findViewById(id).performClick();
        settle();
    }

    /** Drags a finger over the whole card, row by row. */
    private static void scratch(View card) {
        // All events share one timestamp. Moves go down every 10 px, and x alternates between the
        // right edge (y a multiple of 20) and the left edge, a zigzag across the whole card. For a
        // 100 px high card that gives 11 moves, at y = 0, 10, ..., 100.
        long t = SystemClock.uptimeMillis();
        int w = card.getWidth();
        int h = card.getHeight();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int y = 0; y <= h; y += 10) {
            card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, y % 20 == 0 ? w : 0, y, 0));
        }
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, h, 0));
        settle();
    }

    /** Scrolls to the end of the list and drags it up. */
    private static void pullUp(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        // Selecting the last item and letting 100 ms pass brings the list to its end, so the drag
        // starts from there.
        list.setSelection(list.getCount() - 1);
        pass(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        float x = pull.getWidth() / 2f;
        float y = pull.getHeight() - 10;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The touch goes down 10 px above the bottom; a first 50 px move starts the drag, a second
        // carries it to 10 px from the top, and then the finger lifts.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y - 50, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 10, 0));
        settle();
    }

    /** The rob buttons' texts of the seconds-kill rows. */
    private static String rows(SencondsKillActivity kill) {
        ListView list = ((PullToRefreshListView) kill.findViewById(R.id.list_view)).getRefreshableView();
        // 50 ms lets the rows lay out. Only attached children are read, so rows scrolled off
        // screen are missing from the result.
        pass(Duration.ofMillis(50));
        StringBuilder texts = new StringBuilder();
        // Child indexes start after the headers, so the result lists the button texts in row
        // order, separated by spaces.
        for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
            texts.append(((TextView) list.getChildAt(i).findViewById(R.id.commodity_button)).getText()).append(' ');
        }
        return texts.toString().trim();
    }

    private static View row(SencondsKillActivity kill, int i) {
        ListView list = ((PullToRefreshListView) kill.findViewById(R.id.list_view)).getRefreshableView();
        // i counts rows without the headers, and only rows currently attached as children can be
        // returned.
        return list.getChildAt(list.getHeaderViewsCount() + i);
    }

    /** Robs the first reward from the list: the confirm screen of a new order. */
    private ConfirmOrderActivity robbed() throws Exception {
        SencondsKillActivity kill = secondsKill();
        // Waits for the running header before robbing, because a rob before the start is refused.
        waitFor("正在秒杀", kill, R.id.header_des);
        row(kill, 0).findViewById(R.id.commodity_button).performClick();
        settle();
        return next(kill, ConfirmOrderActivity.class);
    }

    private static void addAddress(AddressManageActivity book, String name) {
        click(book, R.id.add_adds);
        EditAddressActivity edit = next(book, EditAddressActivity.class);
        type(edit, R.id.receiver, name);
        type(edit, R.id.phone_number, "13912345678");
        type(edit, R.id.address_detail, name + "家");
        click(edit, R.id.btn_right);
        // Saving with every field filled closes the edit screen; reading the reloaded list is left
        // to the caller.
        assertTrue(edit.isFinishing());
    }

    private static ListView addressList(AddressManageActivity book) {
        pass(Duration.ofMillis(50));
        return book.findViewById(R.id.list_view);
    }

    private static void waitFor(String expected, Activity activity, int id) throws InterruptedException {
        // At most 80 rounds of a 100 ms real sleep plus a settle, about 8 s, followed by the
        // assertion, so a timeout reports the last text seen.
        for (int i = 0; i < 80 && !expected.equals(text(activity, id)); i++) {
            Thread.sleep(100);
            settle();
        }
        assertEquals(expected, text(activity, id));
    }

    /** Show-offs of earlier winners, put straight into the stand-in's state. */
    @SuppressWarnings("unchecked")
    private void showOffs(int n) throws Exception {
        Field stateField = StandInServer.class.getDeclaredField("state");
        stateField.setAccessible(true);
        Object state = stateField.get(server);
        Field listField = state.getClass().getDeclaredField("showOffs");
        listField.setAccessible(true);
        Constructor<?> make = Class.forName("standin.State$ShowOff").getDeclaredConstructor();
        make.setAccessible(true);
        // Writers cycle through i % 9 + 1, so show-off 1 is by 13800000002 and show-off 2 by the
        // VIP. Every entry carries images 7 and 8, and each one is inserted at index 0, so with n
        // = 12 the top row is show-off 12.
        for (int i = 1; i <= n; i++) {
            Object showOff = make.newInstance();
            for (String[] value : new String[][]{{"id", "90" + i}, {"user_id", server.user("1380000000" + (i % 9 + 1)).id},
                    {"content", "晒单" + i}, {"img_ids", "7|8"}}) {
                Field field = showOff.getClass().getDeclaredField(value[0]);
                field.setAccessible(true);
                field.set(showOff, value[1]);
            }
            ((List<Object>) listField.get(state)).add(0, showOff);
        }
    }

    private static int rowCount(ListView list) {
        // Counts only the adapter's own items. With 12 show-offs the first page gives 10 and the
        // full list 13.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void luckyDrawEntryOpensTheCard() {
        LuckyDrawActivity draw = luckyDraw();
        // The seeded VIP starts with three chances, and the scratch layer covers the card until a
        // scratch goes through.
        assertEquals("还有 3 次抽奖机会", text(draw, R.id.draw_desc));
        assertEquals(View.VISIBLE, draw.findViewById(R.id.floating_layer).getVisibility());
    }

    /** One scratch: the pre-draw shows what the confirm commits; the dialog's 再抽一次 leaves the chances shown. */
    private boolean drawOnce(LuckyDrawActivity draw, int left) {
        // The prize text is read before scratching because the card already shows the drawn result
        // and the scratch then commits it.
        String prize = text(draw, R.id.prize);
        int before = server.orders(VIP).size();
        scratch(draw.findViewById(R.id.scratch_view));
        assertEquals(View.GONE, draw.findViewById(R.id.floating_layer).getVisibility());
        List<State.Order> orders = server.orders(VIP);
        // A win is detected by the VIP's order count growing, and the newest order, at index 0, is
        // expected to carry the prize that was shown.
        boolean won = orders.size() > before;
        if (won) {
            assertEquals(orders.get(0).product_title, prize);
            assertEquals("获得奖品" + prize, dialogText());
        } else {
            assertEquals("很遗憾! 没有抽中奖品", prize);
            assertEquals("很遗憾没有抽中奖品", dialogText());
        }
        tap(R.id.ensure);
        // left is the count expected after this scratch; at 0 the text switches to the no-chances
        // message.
        assertEquals(left > 0 ? "还有 " + left + " 次抽奖机会" : "暂无抽奖机会", text(draw, R.id.draw_desc));
        return won;
    }

    @Test
    public void scratchingDrawsUntilNoChanceIsLeft() {
        // the server's dice: a win on opening, then its own roll, then nothing on opening again
        server.nextDraw(VIP, "11");
        ParentClubActivity club = club();
        click(club, R.id.lucky_draw);
        LuckyDrawActivity draw = next(club, LuckyDrawActivity.class);
        // Chances go from 3 to 2 to 1 on the first visit; reopening with an empty queued draw uses
        // the last chance on a loss.
        assertTrue(drawOnce(draw, 2));
        drawOnce(draw, 1);
        server.nextDraw(VIP, "");
        click(club, R.id.lucky_draw);
        draw = next(club, LuckyDrawActivity.class);
        assertFalse(drawOnce(draw, 0));
        // without chances the card does not scratch
        Utils.dialog = null;
        scratch(draw.findViewById(R.id.scratch_view));
        // Utils.dialog was cleared just before, so null here means the scratch opened no dialog at
        // all.
        assertNull(Utils.dialog);
        assertEquals(View.VISIBLE, draw.findViewById(R.id.floating_layer).getVisibility());
    }

    @Test
    public void drawWindowStates() throws Exception {
        // a round that ended a day ago, then the same round before its start
        reseed(seed -> seed.getAsJsonObject("lottery").addProperty("starts_in", -691200));
        // The seed's starts_in of -691200 s puts the round's start eight days back, and the entry
        // reads as ended.
        ParentClubActivity club = club();
        click(club, R.id.lucky_draw);
        assertEquals("活动已结束", text(next(club, LuckyDrawActivity.class), R.id.draw_desc));
        // Moving back 700000 s against a start 691200 s in the past leaves the start 8800 s ahead.
        // The entry then reads as about to start, and scratching makes no order.
        server.passTime(-700000);
        click(club, R.id.lucky_draw);
        LuckyDrawActivity draw = next(club, LuckyDrawActivity.class);
        assertEquals("即将开始", text(draw, R.id.draw_desc));
        scratch(draw.findViewById(R.id.scratch_view));
        assertEquals(View.VISIBLE, draw.findViewById(R.id.floating_layer).getVisibility());
        assertTrue(server.orders(VIP).isEmpty());
    }

    @Test
    public void winnersPageByPullUpAndOpenAPicture() throws Exception {
        showOffs(12);
        LuckyDrawActivity draw = luckyDraw();
        PullToRefreshListView pull = draw.findViewById(R.id.list_view);
        ListView list = pull.getRefreshableView();
        // The first page shows 10 of the 12 show-offs; one pull-up adds the other two plus the end
        // row and stops the spinner.
        assertEquals(10, rowCount(list));
        pullUp(pull);
        // 12 show-offs and the "no more" row
        assertEquals(13, rowCount(list));
        assertFalse(pull.isRefreshing());

        list.setSelection(0);
        pass(Duration.ofMillis(100));
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("晒单12", ((TextView) row.findViewById(R.id.message)).getText().toString());
        GridView grid = row.findViewById(R.id.gridview);
        // Grid item 1 is the second id in img_ids, so the pager URL ends in /8, and tapping the
        // pager's image closes it.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ImagePagerActivity pager = next(draw, ImagePagerActivity.class);
        assertTrue(pager.getIntent().getStringExtra("image_urls").endsWith("/images/uploads/8"));
        pager.findViewById(R.id.image).performClick();
        assertTrue(pager.isFinishing());
    }

    @Test
    public void failedLoadMoreStopsTheSpinner() throws Exception {
        showOffs(12);
        LuckyDrawActivity draw = luckyDraw();
        PullToRefreshListView pull = draw.findViewById(R.id.list_view);
        // With the server stopped, the pull-up fails with the network toast and still stops
        // refreshing; after a restart on the same port, the next pull-up loads the rest.
        server.stop();
        pullUp(pull);
        assertEquals("网络开小差,请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(pull.isRefreshing());
        server.start(port());
        pullUp(pull);
        assertEquals(13, rowCount(pull.getRefreshableView()));
    }

    @Test
    public void aFailedFirstLoadIsLoadedByThePullUp() throws Exception {
        showOffs(12);
        ParentClubActivity club = club();
        click(club, R.id.lucky_draw);
        // Stopping the server before the screen is built makes the first load fail. After the
        // restart, the first pull-up loads page one (10 rows) rather than page two, and a second
        // pull-up reaches 13.
        server.stop();
        LuckyDrawActivity draw = next(club, LuckyDrawActivity.class);
        assertEquals("网络开小差,请稍后再试", ShadowToast.getTextOfLatestToast());
        server.start(port());
        PullToRefreshListView pull = draw.findViewById(R.id.list_view);
        pullUp(pull);
        assertEquals(10, rowCount(pull.getRefreshableView()));
        pullUp(pull);
        assertEquals(13, rowCount(pull.getRefreshableView()));
    }

    @Test
    public void aRecycledWinnerRowDropsTheEarlierAvatar() throws Exception {
        showOffs(2);
        ParentClubActivity club = club();
        // the VIP, who wrote the newest show-off, has an avatar; the other writer has none
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Request upload = new Request.Builder().url(HostHelp.getHost() + "/common/image/upload?access_token="
                + SettingsManager.getInstance().getToken()).post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "a.png", RequestBody.create(null, png.toByteArray())).build()).build();
        try (Response response = new OkHttpClient().newCall(upload).execute()) {
            server.user(VIP).avatar_img_id = JsonParser.parseString(response.body().string()).getAsJsonObject()
                    .get("img_id").getAsString();
        }
        click(club, R.id.lucky_draw);
        LuckyDrawActivity draw = next(club, LuckyDrawActivity.class);
        ListView list = ((PullToRefreshListView) draw.findViewById(R.id.list_view)).getRefreshableView();
        View first = list.getChildAt(list.getHeaderViewsCount());
        ImageView head = first.findViewById(R.id.head_icon);
        // Polls up to 100 rounds of 50 ms, in both real and looper time, until the image loader
        // delivers the avatar.
        for (int i = 0; i < 100 && !(head.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            pass(Duration.ofMillis(50));
        }
        assertTrue(head.getDrawable() instanceof BitmapDrawable);
        // the list hands the avatar row's view to the entry without one
        ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(1, first, list);
        // Position 1 is show-off 1, whose writer has no avatar, so rebinding the VIP's row view to
        // it is expected to clear the earlier bitmap.
        assertEquals("晒单1", ((TextView) first.findViewById(R.id.message)).getText().toString());
        assertFalse(head.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void countdownReachingZeroReloadsAndTheEndClosesTheSale() throws Exception {
        // begun is read before the club opens, so the seconds spent logging in are added to the
        // shift below.
        long begun = System.currentTimeMillis() / 1000;
        ParentClubActivity club = club();
        // the round began 600 s before the server started: let it begin 6 s from now
        long shift = 606 + System.currentTimeMillis() / 1000 - begun;
        // For example, if 3 s passed since begun, shift is 609. The round, 600 s old when the
        // server started, then begins about 6 s from now.
        server.passTime(-shift);
        click(club, R.id.seconds_kill);
        SencondsKillActivity kill = next(club, SencondsKillActivity.class);
        pass(Duration.ofMillis(300));
        // Before the start every row shows the coming-soon text. The waits then see the minutes at
        // 00 and, within about 8 s, the running header with the countdown hidden.
        assertEquals("即将开场 即将开场 即将开场", rows(kill));
        waitFor("即将开场", kill, R.id.header_des);
        assertEquals("00", text(kill, R.id.min));
        waitFor("正在秒杀", kill, R.id.header_des);
        assertEquals(View.GONE, kill.findViewById(R.id.begin).getVisibility());
        // Once the sale runs, the first two rows can be robbed and the third is sold out.
        assertEquals("马上抢 马上抢 抢光了", rows(kill));
        assertEquals("￥ 9.90", ((TextView) row(kill, 0).findViewById(R.id.commodity_price)).getText().toString());

        // not begun yet by the server's clock: 40302, and the refreshed list says so
        server.passTime(-600);
        // The screen still shows the sale running while the server answers that it has not begun.
        // Dismissing the refusal reloads the list back to coming-soon, and no order is made.
        row(kill, 0).findViewById(R.id.commodity_button).performClick();
        settle();
        assertEquals("秒杀失败~刷新页面重试下吧~", dialogText());
        tap(R.id.ensure);
        pass(Duration.ofMillis(300));
        assertEquals("即将开场 即将开场 即将开场", rows(kill));
        assertTrue(server.orders(VIP).isEmpty());

        // shift + 600 undoes both earlier moves, and another 86400 s puts the server a day past
        // the start, so a new sale screen shows the ended header and every row ended.
        server.passTime(shift + 600 + 86400);
        click(club, R.id.seconds_kill);
        kill = next(club, SencondsKillActivity.class);
        pass(Duration.ofMillis(300));
        assertEquals("秒杀结束", text(kill, R.id.header_des));
        assertEquals("已结束 已结束 已结束", rows(kill));
    }

    @Test
    public void robFromTheListOpensConfirmOrder() throws Exception {
        SencondsKillActivity kill = secondsKill();
        waitFor("正在秒杀", kill, R.id.header_des);
        row(kill, 0).findViewById(R.id.commodity_button).performClick();
        settle();
        ConfirmOrderActivity confirm = next(kill, ConfirmOrderActivity.class);
        // The rob creates an order with status "10" and hands its id to the confirm screen.
        State.Order order = server.orders(VIP).get(0);
        assertEquals("10", order.status);
        assertEquals(order.id, confirm.getIntent().getStringExtra("order_id"));
        assertEquals("儿童小鼓", text(confirm, R.id.title));
        assertEquals("￥ 9.90", text(confirm, R.id.price));

        // one order per user and round
        row(kill, 1).findViewById(R.id.commodity_button).performClick();
        settle();
        assertEquals("您已经有秒杀成功的订单了，去“个人中心-领奖区”里看看吧~", dialogText());
        assertEquals(1, server.orders(VIP).size());
    }

    @Test
    public void robFromTheDetailAndAfterTheEnd() throws Exception {
        ParentClubActivity club = club();
        click(club, R.id.seconds_kill);
        SencondsKillActivity kill = next(club, SencondsKillActivity.class);
        pass(Duration.ofMillis(300));
        waitFor("正在秒杀", kill, R.id.header_des);
        ListView list = ((PullToRefreshListView) kill.findViewById(R.id.list_view)).getRefreshableView();
        // The first position after the headers plus one is the second reward, which opens in the
        // detail screen.
        int at = list.getHeaderViewsCount() + 1;
        list.performItemClick(list.getChildAt(at), at, 0);
        CommodityDetaiActivity detail = next(kill, CommodityDetaiActivity.class);
        assertEquals("音乐课体验券", text(detail, R.id.title));
        click(detail, R.id.rob);
        assertEquals("音乐课体验券", text(next(detail, ConfirmOrderActivity.class), R.id.title));

        click(detail, R.id.rob);
        assertEquals("您已经有秒杀成功的订单了，去“个人中心-领奖区”里看看吧~", dialogText());
        // Dismissing the duplicate-order dialog opens the order list, whose first row, built here
        // from the adapter, is the robbed reward.
        tap(R.id.ensure);
        OrderActivity orders = next(detail, OrderActivity.class);
        pass(Duration.ofMillis(300));
        ListView rows = ((PullToRefreshListView) orders.findViewById(R.id.pullView)).getRefreshableView();
        assertEquals("音乐课体验券", ((TextView) rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows)
                .findViewById(R.id.desc)).getText().toString());

        // after the end: the failure closes the club screens and opens a new club
        server.passTime(86400);
        // A day later the rob fails. Confirming the failure finishes the detail, sale and club
        // screens and starts a new club screen.
        click(detail, R.id.rob);
        assertEquals("秒杀失败", dialogText());
        tap(R.id.ensure);
        assertTrue(detail.isFinishing());
        assertTrue(kill.isFinishing());
        assertTrue(club.isFinishing());
        next(detail, ParentClubActivity.class);
    }

    @Test
    public void confirmOrderWithAPickedAddressOpensPay() throws Exception {
        ConfirmOrderActivity confirm = robbed();
        // Pay stays disabled until an address has been chosen.
        assertFalse(confirm.findViewById(R.id.confirm_pay).isEnabled());
        click(confirm, R.id.add_adds);
        // The intent is only peeked, so next can still start the book from it, and receiveResult
        // can later match the request.
        Intent pick = shadowOf(confirm).peekNextStartedActivity();
        AddressManageActivity book = next(confirm, AddressManageActivity.class);
        addAddress(book, "王芳");
        ListView list = addressList(book);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(book.isFinishing());
        // Tapping a row finishes the book with result code 200 and the chosen address, which the
        // test hands back to the confirm screen itself.
        assertEquals(200, shadowOf(book).getResultCode());
        shadowOf(confirm).receiveResult(pick, 200, shadowOf(book).getResultIntent());
        assertEquals("王芳", text(confirm, R.id.receiver_name));

        click(confirm, R.id.confirm_pay);
        PayActivity pay = next(confirm, PayActivity.class);
        State.Order order = server.orders(VIP).get(0);
        // Paying moves the order to status "30" with the address detail, and the price extra is
        // "990", a hundred times the shown 9.90.
        assertEquals("30", order.status);
        assertEquals("王芳家", order.address);
        assertEquals(order.id, pay.getIntent().getStringExtra("EXTRA_ORDER_ID"));
        assertEquals("990", pay.getIntent().getStringExtra("EXTRA_ORDER_PRICE"));
    }

    @Test
    public void addressBookHoldsAtMostFiveAndEditsAndDeletes() throws Exception {
        ConfirmOrderActivity confirm = robbed();
        click(confirm, R.id.add_adds);
        AddressManageActivity book = next(confirm, AddressManageActivity.class);

        // every field is needed
        click(book, R.id.add_adds);
        EditAddressActivity edit = next(book, EditAddressActivity.class);
        type(edit, R.id.receiver, "王芳");
        click(edit, R.id.btn_right);
        // With only the receiver filled in, saving shows the fill-all prompt and keeps the edit
        // screen open.
        assertEquals(book.getString(R.string.adds_prompt), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        // The add bar is visible before each of the five adds and hidden after the fifth, when the
        // list holds five rows.
        for (int i = 1; i <= 5; i++) {
            assertEquals(View.VISIBLE, book.findViewById(R.id.bottom).getVisibility());
            addAddress(book, "收件人" + i);
        }
        assertEquals(View.GONE, book.findViewById(R.id.bottom).getVisibility());
        assertEquals(5, addressList(book).getChildCount());

        // Editing row 0 prefills its detail, and the saved change shows in that same row.
        addressList(book).getChildAt(0).findViewById(R.id.edit_view).performClick();
        edit = next(book, EditAddressActivity.class);
        assertEquals("收件人1家", text(edit, R.id.address_detail));
        type(edit, R.id.address_detail, "新地址");
        click(edit, R.id.btn_right);
        assertEquals("新地址", ((TextView) addressList(book).getChildAt(0).findViewById(R.id.address)).getText().toString());

        ListView list = addressList(book);
        // A long click opens a menu dialog whose first content child is tapped as delete.
        // Afterwards row 0 is the second recipient, and the add bar shows again.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(4, addressList(book).getChildCount());
        assertEquals("收件人2", ((TextView) addressList(book).getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals(View.VISIBLE, book.findViewById(R.id.bottom).getVisibility());
    }

    @Test
    public void aRecycledRowRobsNothingOnceSoldOut() throws Exception {
        SencondsKillActivity kill = secondsKill();
        waitFor("正在秒杀", kill, R.id.header_des);
        ListView list = ((PullToRefreshListView) kill.findViewById(R.id.list_view)).getRefreshableView();
        // the list hands the first row's view to the sold-out reward
        View reused = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(2, row(kill, 0), list);
        // Position 2 is the sold-out reward. After it is bound onto the first row's view, the
        // button reads sold out, and a tap is expected to make no order.
        TextView button = reused.findViewById(R.id.commodity_button);
        assertEquals("抢光了", button.getText().toString());
        button.performClick();
        settle();
        assertTrue(server.orders(VIP).isEmpty());
    }
}
