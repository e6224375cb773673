/*
 * Persists the app's login and notification state in one SharedPreferences object taken from the
 * application instance, behind a lazily created singleton. Each setter opens an editor, writes a
 * single key and calls commit(), so every change is written synchronously and on its own. Each
 * getter falls back to a fixed default when its key is absent. login and logOut group the uid,
 * token and phone writes, and isLogin derives the logged-in state from the token alone. The
 * default pay type is stored under a key ending in the current uid, so it follows whichever user
 * is stored at the time.
 */
package com.elmezo.rompnroll;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elmezo.rompnroll.modle.netresult.ActiveResult;
import com.elmezo.rompnroll.util.LogUtils;

import junit.framework.Assert;

public class SettingsManager {
    /**
     * Assigned in the constructor but not read by any method here.
     */
    private Context mContext;
    private SharedPreferences mPrefs;
    /**
     * Preference key names. The order-push switch, the trouble prompt and the push-sent flag use
     * inline string keys instead.
     */
    private static final String SECRETE_ID = "SECRETE_ID";
    private static final String CLIENT_ID = "CLIENT_ID";
    private static final String TOKEN = "TOKEN";
    private static final String LOGIN_STATUS = "LOGIN_STATUS";
    private static final String U_SESSION = "U_SESSION";
    private static final String PUSH_ID = "PUSH_ID";
    private static final String U_ID = "U_ID";
    private static final String PUSH_MSG_SWITCH = "PUSH_MSG_SWITCH";
    private static final String NEW_RECEIVE_ORDER_STATE = "NEW_RECEIVE_ORDER_STATE";
    private static final String NEW_SCRAMBLE_ORDER_STATE = "NEW_SCRAMBLE_ORDER_STATE";
    private static final String USER_TYPE = "USER_TYPE";
    private static final String AUDIT_REMARK = "AUDIT_REMARK";
    private static final String PHONE = "PHONE";
    private static final String LATEST_PHONE = "LATEST_PHONE";

    private static final String DEFAULT_PAY_TYPE = "DEFAULT_PAY_TYPE";


    /**
     * Returns "" when no phone has been stored. logOut does not clear this key, so the last phone
     * survives a logout.
     */
    public String getPhone() {
        return mPrefs.getString(PHONE,"");
    }

    public void setPhone(String phone) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(PHONE, phone);
        editor.commit();
    }

    /**
     * Stores empty strings rather than removing the keys. isLogin turns false because it tests the
     * token, while phone, session and login status keep their values.
     */
    public void logOut() {
        setUID("");
        setToken("");
    }

    /**
     * Makes three separate commits with the token written last, so isLogin, which checks only the
     * token, reports true only once phone and uid are already stored.
     */
    public void login(String uid, String token, String phone) {
        setPhone(phone);
        setUID(uid);
        setToken(token);
    }

    /**
     * The holder class is initialized on the first getInstance call, and class initialization runs
     * once even across threads. RompnrollApplication.mINSTANCE must be set by then, since the
     * constructor reads it.
     */
    private static class SingletonHolder {
        private static final SettingsManager INSTANCE = new SettingsManager(
                RompnrollApplication.mINSTANCE);
    }

    public static SettingsManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private SettingsManager() {

    }

    private SettingsManager(Context context) {
        mContext = context;
        // Preferences come from the application instance, not from the passed context.
        mPrefs = RompnrollApplication.mINSTANCE.getSharedPreferences();
    }

    /**
     * The key carries the current uid: with uid "42" it reads "DEFAULT_PAY_TYPE42", and with no
     * user it reads plain "DEFAULT_PAY_TYPE". An unstored value gives 1. saveDefaultPayType builds
     * the same key, so both must run while the intended user is stored.
     */
    public int getDefaultPayType() {
        return mPrefs.getInt(DEFAULT_PAY_TYPE+getUId(), 1);
    }

    public void saveDefaultPayType(int payType) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt(DEFAULT_PAY_TYPE + getUId(), payType);
        editor.commit();
    }

    public String getClientId() {
        return mPrefs.getString(CLIENT_ID, "");
    }

    public void setClientId(String clientId) {
        // A null id fails the JUnit assertion with an AssertionFailedError before anything is
        // written.
        Assert.assertNotNull(clientId);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(CLIENT_ID, clientId);
        editor.commit();
    }

    public String getToken() {
        // the token value itself is not written to the log
        LogUtils.info("info", "token:" + (TextUtils.isEmpty(mPrefs.getString(TOKEN, "")) ? "empty" : "***"));
        return mPrefs.getString(TOKEN, "");
    }

    public void setToken(String token) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(TOKEN, token);
        editor.commit();
    }

    /**
     * A non-empty token counts as logged in. Uid and login status are not consulted, and every
     * call also logs through getToken.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public String getSession() {
        return mPrefs.getString(U_SESSION, "");
    }

    public void setSessionID(String sessionId) {
        Assert.assertNotNull(sessionId);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(U_SESSION, sessionId);
        editor.commit();
    }

    /**
     * Stored apart from the token, and isLogin does not read it. An unset value reads as 0.
     */
    public void setLoginStatus(int status) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt(LOGIN_STATUS, status);
        editor.commit();
    }

    public int getLoginStatus() {
        return mPrefs.getInt(LOGIN_STATUS, 0);
    }

    public void setPushId(String registrationId) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(PUSH_ID, registrationId);
        editor.commit();
    }

    public String getPushId() {
        return mPrefs.getString(PUSH_ID, "");
    }

    public void setUID(String uid) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(U_ID, uid);
        editor.commit();
    }

    public String getUId() {
        return mPrefs.getString(U_ID, "");
    }

    /**
     * Stores the client id only when a result is present and reports success. A successful result
     * whose cid is null still reaches the assertion in setClientId.
     */
    public void setActiveResult(ActiveResult result) {
        if (result != null && result.isSuccess()) {
            setClientId(result.getCid());
        }
    }

    private void setScrete(String secret) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(SECRETE_ID, secret);
        editor.commit();
    }

    public String getSecrete() {
        return mPrefs.getString(SECRETE_ID, "YOUR_SECRET_ID");
    }

    /**
     * An unset switch reads as true, so order pushes count as on until turned off.
     */
    public boolean isReceiveOrderPushSwitch(){
        return mPrefs.getBoolean("receive_order_switch",true);
    }
    /**
     * Reads and then writes back the negation. With nothing stored, the default true is read, so
     * the first toggle writes false.
     */
    public void switchReceiveOrderPushSwitch(){
        boolean isReceiveOrderPushSwitch = isReceiveOrderPushSwitch();
        setOrderPushSwitch(!isReceiveOrderPushSwitch);
    }

    public void setOrderPushSwitch(boolean isOpen){
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean("receive_order_switch",isOpen);
        editor.commit();
    }

    /**
     * Also defaults to true but uses its own key, so it changes independently of the order-push
     * switch.
     */
    public boolean getPushSwitch(){
        return mPrefs.getBoolean(PUSH_MSG_SWITCH,true);
    }
    public void setPushSwitch(boolean isOpen){
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean(PUSH_MSG_SWITCH,isOpen);
        editor.commit();
    }

    /**
     * Both new-order flags read as false until set.
     */
    public boolean getNewReceiveOrderState() {
        return mPrefs.getBoolean(NEW_RECEIVE_ORDER_STATE, false);
    }

    public void setNewReceiveOrderState(boolean newReceiveOrderState) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean(NEW_RECEIVE_ORDER_STATE, newReceiveOrderState);
        editor.commit();
    }

    public boolean getNewScrambleOrderState() {
        return mPrefs.getBoolean(NEW_SCRAMBLE_ORDER_STATE, false);
    }

    public void setNewScrambleOrderState(boolean newScrambleOrderState) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean(NEW_SCRAMBLE_ORDER_STATE, newScrambleOrderState);
        editor.commit();
    }

    public boolean isPopupOrderPushTroublePromptShowed() {
        return mPrefs.getBoolean("PopupOrderPushTroublePrompt", false);
    }

    public void setPopupOrderPushTroublePrompt(boolean isShowed) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean("PopupOrderPushTroublePrompt", isShowed);
        editor.commit();
    }

    /**
     * SplashActivity reads this to skip push-id registration and sets it after a successful one.
     * logOut does not reset it.
     */
    public boolean isSendedPush() {
        return mPrefs.getBoolean("PushIdSended", false);
    }

    public void setPushIdSended(boolean isSended) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean("PushIdSended", isSended);
        editor.commit();
    }

}
