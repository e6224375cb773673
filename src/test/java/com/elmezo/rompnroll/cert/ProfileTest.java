package com.elmezo.rompnroll.cert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.elmezo.rompnroll.AppTestBase;
import com.elmezo.rompnroll.MainActivity;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.myinfo.MyInfoActivity;
import com.elmezo.rompnroll.myinfo.UpdateUserInfoActivity;
import com.elmezo.rompnroll.view.CommenClickItemView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;

/** J23 my info, J24 edit a text field, J25 gender and birthday pickers. */
public class ProfileTest extends AppTestBase {

    private MyInfoActivity openMyInfo(String phone) {
        login(phone, "abc123");
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 2));
        click(main, R.id.myinfo);
        return next(main, MyInfoActivity.class);
    }

    /**
     * Reads the content part of a profile row view.
     */
    private static String row(MyInfoActivity info, int id) {
        return ((CommenClickItemView) info.findViewById(id)).getContent();
    }

    /** Sets the wheels of the latest picker dialog and taps 确定. */
    private static void pick(int... values) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view holds the NumberPickers in wheel order, so values[i] sets child
        // i.
        ViewGroup wheels = (ViewGroup) shadowOf(dialog).getView();
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        }
        // The positive button is tapped and the looper settled, so the save request and the row
        // update have finished before the caller asserts.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void myInfoShowsTheProfile() {
        server.user("13800000001").email = "ming@example.com";
        server.user("13800000001").baby_nickname = "明明";
        server.user("13800000001").baby_birthday = "2016-03-05";
        server.user("13800000001").baby_gender = "0";
        MyInfoActivity info = openMyInfo("13800000001");
        assertEquals("小明", row(info, R.id.name));
        assertEquals("女", row(info, R.id.gender));
        assertEquals("明明", row(info, R.id.nickName));
        assertEquals("2016-03-05", row(info, R.id.birthDay));
        assertEquals("ming@example.com", row(info, R.id.email));
        assertEquals("管理地址", row(info, R.id.address));
        assertEquals("北京朝阳中心", row(info, R.id.centerPart));
    }

    @Test
    public void networkErrorShowsRetryPanel() throws Exception {
        login("13800000001", "abc123");
        MainActivity main = start(MainActivity.class, new Intent().putExtra("index", 2));
        String host = System.getProperty("rompnroll.host");
        int closed;
        // Port 0 makes the OS pick a free port. Closing the socket straight away leaves a local
        // port that refuses connections, so the profile load fails fast.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("rompnroll.host", "http://127.0.0.1:" + closed);
        click(main, R.id.myinfo);
        MyInfoActivity info = next(main, MyInfoActivity.class);
        assertEquals(View.VISIBLE, info.findViewById(R.id.error_net_request).getVisibility());

        System.setProperty("rompnroll.host", host);
        click(info, R.id.error_net_request);
        assertEquals(View.GONE, info.findViewById(R.id.error_net_request).getVisibility());
        assertEquals("小明", row(info, R.id.name));
    }

    @Test
    public void editedNameIsShownAfterSaving() {
        MyInfoActivity info = openMyInfo("13800000001");
        click(info, R.id.name);
        UpdateUserInfoActivity edit = next(info, UpdateUserInfoActivity.class);
        assertEquals("小明", ((EditText) edit.findViewById(R.id.editText)).getText().toString());
        // The surrounding spaces are dropped on saving: both the server record and the reopened
        // info screen hold the trimmed name.
        type(edit, R.id.editText, " 大明 ");
        click(edit, R.id.btn_right);
        assertEquals("大明", server.user("13800000001").baby_name);
        MyInfoActivity back = next(edit, MyInfoActivity.class);
        assertEquals("大明", row(back, R.id.name));
    }

    @Test
    public void genderAndBirthdayPickers() {
        server.user("13800000001").baby_birthday = "2016-03-05";
        server.user("13800000001").baby_gender = "0";
        MyInfoActivity info = openMyInfo("13800000001");
        click(info, R.id.gender);
        // A stored gender of "0" selects wheel value 1, and picking wheel 0 stores "1", so the
        // wheel index and the stored code run in opposite directions.
        assertEquals(1, ((NumberPicker) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0)).getValue());
        pick(0);
        assertEquals("1", server.user("13800000001").baby_gender);
        assertEquals("男", row(info, R.id.gender));

        click(info, R.id.birthDay);
        ViewGroup wheels = (ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The wheels are year, month and day. March shows as 3, so the month wheel counts from 1,
        // and picking 2017, 11 and 9 comes back zero-padded as 2017-11-09.
        assertEquals(2016, ((NumberPicker) wheels.getChildAt(0)).getValue());
        assertEquals(3, ((NumberPicker) wheels.getChildAt(1)).getValue());
        assertEquals(5, ((NumberPicker) wheels.getChildAt(2)).getValue());
        pick(2017, 11, 9);
        assertEquals("2017-11-09", server.user("13800000001").baby_birthday);
        assertEquals("2017-11-09", row(info, R.id.birthDay));
    }
}
