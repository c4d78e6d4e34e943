/*
 * Stand-in for the UC Game SDK, which no registry serves: only what SDKQuDao uses. Each call logs what
 * it received under the tag UCGameSDK and answers through its listener at once. There is no UC account
 * or billing behind it: login hands out a new session id, and pay answers unpaid unless a test's own
 * call of payForTest set it to pay.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

public class UCGameSDK {
    private static final String TAG = "UCGameSDK";
    private static UCGameSDK sdk;

    private boolean initialised, floatButtonCreated, paysForTest;
    private UCCallbackListener<String> logoutListener;
    private String sid;

    public static synchronized UCGameSDK defaultSDK() {
        if (sdk == null) {
            sdk = new UCGameSDK();
        }
        return sdk;
    }

    private static <T> UCCallbackListener<T> required(UCCallbackListener<T> listener)
            throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException("listener is null");
        }
        return listener;
    }

    public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        Log.i(TAG, "setLogoutNotifyListener " + listener);
        logoutListener = required(listener);
    }

    public void setOrientation(UCOrientation orientation) {
        Log.i(TAG, "setOrientation " + orientation);
    }

    public void setLoginUISwitch(UCLoginFaceType faceType) {
        Log.i(TAG, "setLoginUISwitch " + faceType);
    }

    /** Answers 0 when cpId and gameId are above 0, else -100. */
    public void initSDK(Context context, UCLogLevel logLevel, boolean debugMode, GameParamInfo info,
            UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        required(listener);
        Log.i(TAG, "initSDK " + info + " logLevel=" + logLevel + " debugMode=" + debugMode);
        initialised = info.getCpId() > 0 && info.getGameId() > 0;
        listener.callback(initialised ? 0 : -100, initialised ? "init success" : "init fail");
    }

    public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
        login(activity, listener, null, null);
    }

    /** Answers -10 before init, else 0 with a new session id. */
    public void login(Activity activity, UCCallbackListener<String> listener, IGameUserLogin gameUserLogin,
            String gameAccountTitle) throws UCCallbackListenerNullException {
        required(listener);
        Log.i(TAG, "login gameUserLogin=" + gameUserLogin + " title=" + gameAccountTitle);
        if (!initialised) {
            listener.callback(-10, "not initialised");
            return;
        }
        sid = UUID.randomUUID().toString();
        listener.callback(0, "login success");
    }

    public String getSid() {
        return sid;
    }

    public void logout() throws UCCallbackListenerNullException {
        Log.i(TAG, "logout sid=" + sid);
        sid = null;
        notifyLogout(0);
    }

    /** Sends the logout listener a notification; the SDK sends -10, -11 and -2 of its own accord. */
    public void notifyLogout(int code) throws UCCallbackListenerNullException {
        required(logoutListener).callback(code, "logout notification");
    }

    /** Answers -702 and leaves the SDK uninitialised. */
    public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
        Log.i(TAG, "exitSDK");
        initialised = false;
        listener.callback(-702, "exit");
    }

    public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
            throws UCCallbackListenerNullException, UCFloatButtonCreateException {
        required(listener);
        if (!initialised) {
            throw new UCFloatButtonCreateException("SDK not initialised");
        }
        Log.i(TAG, "createFloatButton");
        floatButtonCreated = true;
    }

    public void showFloatButton(Activity activity, double x, double y, boolean visible)
            throws UCCallbackListenerNullException {
        if (!floatButtonCreated) {
            throw new UCCallbackListenerNullException("no float button created");
        }
        Log.i(TAG, "showFloatButton x=" + x + " y=" + y + " visible=" + visible);
    }

    public void destoryFloatButton(Activity activity) {
        Log.i(TAG, "destoryFloatButton created=" + floatButtonCreated);
        floatButtonCreated = false;
    }

    public void submitExtendData(String type, JSONObject data) {
        Log.i(TAG, "submitExtendData " + type + " " + data);
    }

    public void notifyZone(String zoneName, String roleId, String roleName) {
        Log.i(TAG, "notifyZone zoneName=" + zoneName + " roleId=" + roleId + " roleName=" + roleName);
    }

    /** Answers -500 with no order (the player left the pay page), or 0 with an order once payForTest(true). */
    public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
            throws UCCallbackListenerNullException {
        required(listener);
        Log.i(TAG, "pay " + info + (paysForTest ? " paid" : " unpaid"));
        if (paysForTest) {
            listener.callback(0, new OrderInfo(UUID.randomUUID().toString(), info.getAmount(), 1, "stand-in"));
        } else {
            listener.callback(-500, null);
        }
    }

    /** For tests only: whether pay answers paid. */
    public void payForTest(boolean paid) {
        paysForTest = paid;
    }
}
