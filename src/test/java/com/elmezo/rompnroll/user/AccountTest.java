/*
 * Drives the sign-in, registration, password-reset and session-expiry screens under Robolectric
 * against the local HTTP server held in the server field. It checks toasts, screen changes, saved
 * settings and the users the server stores. Each test reaches its screen from the me tab of
 * MainActivity, and loginScreen, registScreen and resetScreen chain clicks with next to get the
 * activity each click opened. askCode records every activity whose code button was pressed in
 * counting, so that endCountdowns, which runs after each test, can stop those countdown threads
 * before the next test begins.
 */
package com.elmezo.rompnroll.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.elmezo.rompnroll.AppTestBase;
import com.elmezo.rompnroll.MainActivity;
import com.elmezo.rompnroll.R;
import com.elmezo.rompnroll.SettingsManager;
import com.elmezo.rompnroll.login.LoginActivity;
import com.elmezo.rompnroll.login.MemberVerficateActivity;
import com.elmezo.rompnroll.login.RegistActivity;
import com.elmezo.rompnroll.login.ResetPasswordActivity;
import com.elmezo.rompnroll.view.VerificationCodeView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** J14 sign in, J15 register, J16 reset the password, J06 session expiry, and their rules. */
public class AccountTest extends AppTestBase {

    /**
     * Set by loginScreen and by the expiry test, so that the me tab's panels can still be read
     * after the child screens have finished.
     */
    private MainActivity main;
    /**
     * Activities whose code button was clicked, walked by endCountdowns. One activity can appear
     * more than once when askCode is called several times on a screen; joining an ended thread
     * again returns at once.
     */
    private final List<Activity> counting = new ArrayList<>();

    /** The code buttons count down on a thread of their own: let each end within this test. */
    @After
    public void endCountdowns() throws Exception {
        // The countdown state is private, so it is reached by reflection, and setAccessible lets
        // get and set pass the access check.
        Field time = VerificationCodeView.class.getDeclaredField("time");
        Field thread = VerificationCodeView.class.getDeclaredField("mThread");
        time.setAccessible(true);
        thread.setAccessible(true);
        for (Activity a : counting) {
            View button = a.findViewById(R.id.getCheckCode);
            // Only buttons that actually hold a thread are touched, because a button whose request
            // was refused may never have started one.
            if (thread.get(button) != null) {
                // Lowering the remaining time shortens the countdown, so join returns within this
                // test rather than after the full wait.
                time.set(button, 2);
                ((Thread) thread.get(button)).join();
            }
        }
        // Runs whatever is still queued on the main thread, so that nothing from this test's
        // countdowns spills into the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The login screen, reached from the me tab. */
    private LoginActivity loginScreen() {
        // The index extra picks the me tab, where the login button lives.
        main = start(MainActivity.class, new Intent().putExtra("index", 2));
        click(main, R.id.login);
        return next(main, LoginActivity.class);
    }

    /**
     * Reaches registration through the login screen's link, so main is set just as in loginScreen.
     */
    private RegistActivity registScreen() {
        LoginActivity login = loginScreen();
        click(login, R.id.registRightNow);
        return next(login, RegistActivity.class);
    }

    /**
     * Reaches the reset screen through the login screen's link, which also leaves main set.
     */
    private ResetPasswordActivity resetScreen() {
        LoginActivity login = loginScreen();
        click(login, R.id.resetPassword);
        return next(login, ResetPasswordActivity.class);
    }

    /**
     * Static and package-visible so MeTabTest can import it. The id must name a TextView or the
     * cast fails.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Shared with MeTabTest. It reads only the latest toast, so an action that shows no toast
     * leaves the previous text in place, and each assertion must follow the action whose toast it
     * checks.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types the phone and asks for a code; returns the code the server sent. */
    private String askCode(Activity a, String phone, String purpose) {
        type(a, R.id.edtPhone, phone);
        // The activity is recorded before the click, so its countdown is ended in endCountdowns
        // even if a later assertion fails.
        counting.add(a);
        click(a, R.id.getCheckCode);
        // Reads the code back from the server by phone and purpose. The purpose must match what
        // the screen sends: register for registration, forget-password for reset.
        return server.smsCode(phone, purpose);
    }

    /**
     * The phone typed earlier by askCode stays in its field; only the code and the password are
     * replaced before the given submit button is pressed.
     */
    private void fill(Activity a, int button, String code, String password) {
        type(a, R.id.edtCheckCode, code);
        type(a, R.id.edtPassword, password);
        click(a, button);
    }

    @Test
    public void signIn() {
        LoginActivity login = loginScreen();
        // With empty fields the login button starts disabled.
        assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
        type(login, R.id.edtPhone, "13800000001");
        type(login, R.id.edtPassword, "abc124");
        // Show-password swaps in a visible transformation and keeps the cursor at the end, which
        // is position 6 for the six-character password.
        click(login, R.id.showPassword);
        TextView password = login.findViewById(R.id.edtPassword);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals(6, password.getSelectionStart());
        // abc124 is one character off the account's abc123, so this first attempt fails and the
        // password field is emptied.
        click(login, R.id.btnLogin);
        assertEquals("您输入的账号或密码错误", toast());
        assertEquals("", text(login, R.id.edtPassword));

        type(login, R.id.edtPassword, "abc123");
        click(login, R.id.btnLogin);
        assertEquals("登录成功", toast());
        // A successful login finishes the login screen, saves the phone, and turns the me tab to
        // its logged-in panel showing that phone.
        assertTrue(login.isFinishing());
        assertEquals("13800000001", SettingsManager.getInstance().getPhone());
        assertEquals(View.VISIBLE, main.findViewById(R.id.loginContainer).getVisibility());
        assertEquals("13800000001", text(main, R.id.phoneView));
        // the sign-in is told apart from a log-out
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertFalse("ACTION_LOGIN_OUT".equals(sent.getAction()));
        }
    }

    @Test
    public void registerThenSkipVerification() {
        // Registers 13900000011 with an existing account as recommender.
        RegistActivity regist = registScreen();
        String code = askCode(regist, "13900000011", "register");
        assertEquals("验证码已发送", toast());
        // While its countdown runs, the code button is disabled.
        assertFalse(regist.findViewById(R.id.getCheckCode).isEnabled());
        // 13800000001 is an existing account, since it signs in above, so it is accepted as
        // recommender and stored as recommend_phone.
        type(regist, R.id.edtRecommendPhone, "13800000001");
        fill(regist, R.id.btnRegist, code, "pass1234");
        assertEquals("注册成功", toast());
        assertEquals("13800000001", server.user("13900000011").recommend_phone);
        assertTrue(SettingsManager.getInstance().isLogin());

        // Registering logs the user in and opens member verification with no back button. Its
        // right button skips to MainActivity on tab 0.
        MemberVerficateActivity verify = next(regist, MemberVerficateActivity.class);
        assertNull(verify.findViewById(R.id.btn_back));
        click(verify, R.id.btn_right);
        Intent home = shadowOf(verify).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(0, home.getIntExtra("EXTRA_TARGET_INDEX", -1));

        // Logging out and back in with pass1234 shows that the password reached the server.
        SettingsManager.getInstance().logOut();
        login("13900000011", "pass1234");
    }

    @Test
    public void resetPassword() {
        ResetPasswordActivity reset = resetScreen();
        String code = askCode(reset, "13800000001", "forget-password");
        assertEquals("验证码已发送", toast());
        fill(reset, R.id.btnResetPassword, code, "newpass1");
        assertEquals("重置密码成功", toast());
        // Success returns to the login screen, and logging in with newpass1 shows that the server
        // replaced abc123.
        next(reset, LoginActivity.class);
        login("13800000001", "newpass1");
    }

    @Test
    public void expiredSessionLogsOutAndReturnsToMain() throws Exception {
        login("13800000001", "abc123");
        // The server restarts and forgets its sessions.
        server.stop();
        // A fresh server on a free port, returned by start(0), is pointed to through the
        // rompnroll.host property, so it does not know the saved session.
        server = new StandInServer();
        System.setProperty("rompnroll.host", "http://127.0.0.1:" + server.start(0));
        // Opening tab 1 with the stale session brings the expiry toast and clears the login state.
        main = start(MainActivity.class, new Intent().putExtra("index", 1));
        assertEquals("登录过期，请重新登录", toast());
        assertFalse(SettingsManager.getInstance().isLogin());
        // started from the application context: it needs a task of its own
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // radio2 is the me tab, which now shows the logged-out panel.
        click(main, R.id.radio2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.unLoginContainer).getVisibility());
    }

    @Test
    public void phoneAndPasswordAreCheckedBeforeSending() {
        RegistActivity regist = registScreen();
        // With no phone typed, the click is refused before any code is sent.
        click(regist, R.id.getCheckCode);
        assertEquals("请输入手机号", toast());
        // 12345678901 has eleven digits but is refused as malformed. Because askCode is used, this
        // screen lands in counting twice.
        askCode(regist, "12345678901", "register");
        assertEquals("请输入正确的手机号", toast());
        String code = askCode(regist, "13900000012", "register");
        // Each password breaks the 6-16 letters-and-digits rule: abc12 has five characters,
        // abc_123 has an underscore, and the last has seventeen. No user is ever created on the
        // server.
        for (String bad : new String[]{"abc12", "abc_123", "abcdefgh123456789"}) {
            fill(regist, R.id.btnRegist, code, bad);
            assertEquals("密码为6-16字符，包括英文、数字", toast());
        }
        assertNull(server.user("13900000012"));
    }

    @Test
    public void registrationRefusesWrongExpiredOrTakenAndUnknownRecommender() {
        RegistActivity regist = registScreen();
        // An already registered phone is refused when the code is requested.
        askCode(regist, "13800000001", "register");
        assertEquals("该手机号已注册", toast());

        String code = askCode(regist, "13900000013", "register");
        // The wrong code is picked so it differs from the real one: 111111 if the server sent
        // 000000, otherwise 000000.
        fill(regist, R.id.btnRegist, code.equals("000000") ? "111111" : "000000", "pass1234");
        assertEquals("验证码错误，请检查", toast());
        assertEquals("", text(regist, R.id.edtCheckCode));

        // The recommender check happens on submit, with an otherwise valid code and password.
        type(regist, R.id.edtRecommendPhone, "13999999999");
        fill(regist, R.id.btnRegist, code, "pass1234");
        assertEquals("推荐人手机号尚未注册，请检查", toast());

        // Clearing the recommender and switching to a registered phone shows that the taken check
        // also runs on submit, not only when the code is requested.
        type(regist, R.id.edtRecommendPhone, "");
        type(regist, R.id.edtPhone, "13800000002");
        fill(regist, R.id.btnRegist, code, "pass1234");
        assertEquals("该手机号已注册", toast());

        // The phone is set back first, and passTime(301) advances the server clock far enough for
        // the same code to expire.
        type(regist, R.id.edtPhone, "13900000013");
        server.passTime(301);
        fill(regist, R.id.btnRegist, code, "pass1234");
        assertEquals("验证码已过期", toast());
        assertNull(server.user("13900000013"));
    }

    @Test
    public void resetRefusesWrongCodeUnknownPhoneAndExpiredCode() {
        ResetPasswordActivity reset = resetScreen();
        String code = askCode(reset, "13800000001", "forget-password");
        // Uses the same trick as in registration to get a code that differs from the real one.
        fill(reset, R.id.btnResetPassword, code.equals("000000") ? "111111" : "000000", "newpass1");
        assertEquals("验证码错误，请检查", toast());
        assertEquals("", text(reset, R.id.edtCheckCode));

        // A code sent for 13800000001 is tried with an unregistered phone.
        type(reset, R.id.edtPhone, "13900000014");
        fill(reset, R.id.btnResetPassword, code, "newpass1");
        assertEquals("该手机号未注册", toast());

        type(reset, R.id.edtPhone, "13800000001");
        server.passTime(301);
        fill(reset, R.id.btnResetPassword, code, "newpass1");
        assertEquals("验证码已过期", toast());
        // After three refused attempts, the stored password is unchanged.
        assertEquals("abc123", server.user("13800000001").password);
    }
}
