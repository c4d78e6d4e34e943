/*
 * Tests SDKQuDao under Robolectric against UCGameSDK and StandInServer. Each test clears
 * UCGameSDK's singleton and the static config, builds a fresh activity, and queues every callback
 * as "name code json". The next helpers block for the next callback, check its name and code, and
 * parse the rest as JSON. Calls made into UCGameSDK are checked through its log tag via ShadowLog.
 * The server starts once per JVM, so its statistics counters carry over between tests, and tests
 * compare them against counts taken at the start.
 */
package com.belnerel.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.uc.gamesdk.UCGameSDK;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SDKQuDaoTest {
    /**
     * org.json accepts single-quoted strings. %s takes dateType in ROLE and money in PAY.
     */
    private static final String ROLE = "{'dateType':%s,'roleId':'r7','roleName':'Lin','roleLevel':'9','zoneId':'3','zoneName':'East'}";
    private static final String PAY = "{'money':%s,'roleId':'r7','userId':'u1','zoneId':'3','roleName':'Lin',"
            + "'roleLevel':'9','payName':'gold','payId':'p2','payCount':'6','ext':'x'}";

    /**
     * A thread-safe queue, so that callbacks sent from other threads can be added while the test
     * thread blocks in poll.
     */
    private final BlockingQueue<String> callbacks = new LinkedBlockingQueue<>();
    private Activity activity;
    private SDKQuDao sdk;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Clearing UCGameSDK's static sdk makes defaultSDK build a new instance. Otherwise the
        // initialised state, float button, payForTest setting and logout listener would carry over
        // from earlier tests.
        Field uc = UCGameSDK.class.getDeclaredField("sdk");
        uc.setAccessible(true);
        uc.set(null, null);
        // Clears the static config so that no test sees properties changed by another.
        ABossFunction.APPINFO = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new SDKQuDao();
        sdk.setCallbackListener((name, code, json) -> callbacks.add(name + " " + code + " " + json));
    }

    private String next() throws InterruptedException {
        // Waits up to 10 seconds; null means no callback came, and the test fails.
        String callback = callbacks.poll(10, TimeUnit.SECONDS);
        assertNotNull("no callback came", callback);
        return callback;
    }

    private JSONObject next(String nameAndCode) throws Exception {
        String callback = next();
        // The check includes the trailing space, so "payCallback 1" does not match "payCallback 13
        // ...". For "initCallback 0", the JSON starts at index 15.
        assertTrue(callback, callback.startsWith(nameAndCode + " "));
        return new JSONObject(callback.substring(nameAndCode.length() + 1));
    }

    private static String ucLog() {
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UCGameSDK")) {
            log.append(item.msg).append('\n');
        }
        return log.toString();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times, 50 ms apart (about 5 seconds), then asserts once more so that a
        // timeout fails.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void initialised() throws Exception {
        sdk.init(activity);
        // Takes the init callback off the queue, so later next calls see only the answers to the
        // job under test.
        next("initCallback 0");
    }

    @Test
    public void initStartsTheSdkAndStatisticsOnce() throws Exception {
        // Baselines, because the counters add up across all tests in the JVM.
        int installs = StandInServer.statistics(1);
        int starts = StandInServer.statistics(2);
        sdk.init(activity);
        assertEquals("{\"result\":\"init sdk SUCCESS\"}", next("initCallback 0").toString());
        String log = ucLog();
        assertTrue(log, log.contains("initSDK cpId=20087 gameId=119474 serverId=2256"));
        assertTrue(log, log.contains("setOrientation LANDSCAPE"));
        assertTrue(log, log.contains("showFloatButton"));
        // Statistics go out on background threads, so the test polls instead of asserting at once.
        await(() -> StandInServer.statistics(1) == installs + 1 && StandInServer.statistics(2) == starts + 1);
        sdk.init(activity);
        next("initCallback 0");
        // A second init sends one more start statistic, but the installed flag keeps the install
        // count at +1.
        await(() -> StandInServer.statistics(2) == starts + 2);
        assertEquals(installs + 1, StandInServer.statistics(1));
    }

    @Test
    public void initRefusedSendsCodeOne() throws Exception {
        sdk.onCreate(activity);
        // With cpId 0, UCGameSDK refuses init; the test expects init callback code 1 and no float
        // button.
        ABossFunction.APPINFO.setProperty("cpId", "0");
        sdk.init(activity);
        assertEquals("init sdk Fail", next("initCallback 1").getString("result"));
        assertTrue(!ucLog().contains("createFloatButton"));
    }

    @Test
    public void initWithNonIntegerConfigSendsNothing() throws Exception {
        sdk.onCreate(activity);
        // A non-integer orientation is expected to end init with no callback at all within 200 ms.
        ABossFunction.APPINFO.setProperty("orientation", "land");
        sdk.init(activity);
        assertNull(callbacks.poll(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void loginGivesTheSessionId() throws Exception {
        initialised();
        sdk.login(activity);
        JSONObject login = next("loginCallback 0");
        assertEquals("success", login.getString("result"));
        // The sid must be the one UCGameSDK generated at login.
        assertEquals(UCGameSDK.defaultSDK().getSid(), login.getJSONObject("authInfo").getString("sid"));
        assertEquals(0, login.getJSONObject("authInfo").getInt("userId"));
        assertEquals(12, login.getInt("pid"));
        assertEquals("", login.getString("imei"));
        assertTrue(ucLog().contains("title=Boss Game"));
        // userSwitch is expected to send another loginCallback 0 that carries a sid.
        sdk.userSwitch(activity);
        assertTrue(next("loginCallback 0").getJSONObject("authInfo").has("sid"));
    }

    @Test
    public void loginBeforeInitFailsThenInits() throws Exception {
        sdk.onCreate(activity);
        // With allowOldAccount 0, login must pass no IGameUserLogin, so the log shows
        // gameUserLogin=null. Login before init must answer code 2 with an empty authInfo,
        // followed by an initCallback 0.
        ABossFunction.APPINFO.setProperty("allowOldAccount", "0");
        sdk.login(activity);
        JSONObject login = next("loginCallback 2");
        assertEquals("fail", login.getString("result"));
        assertEquals(0, login.getJSONObject("authInfo").length());
        assertTrue(ucLog().contains("login gameUserLogin=null"));
        next("initCallback 0");
    }

    @Test
    public void logoutExitsAndDestroysTheFloatButton() throws Exception {
        initialised();
        sdk.logout(activity);
        assertEquals("logout sdk SUCCESS", next("logoutCallback 0").getString("result"));
        // Logout must destroy the float button that init created.
        assertTrue(ucLog().contains("destoryFloatButton created=true"));
    }

    @Test
    public void logoutWithoutLogoutListenerSendsThree() throws Exception {
        // Without init, no logout listener is set, so UCGameSDK throws
        // UCCallbackListenerNullException. The test expects code 3 with the exception text in
        // result.
        sdk.sysLogout(activity);
        assertTrue(next("logoutCallback 3").getString("result").contains("UCCallbackListenerNullException"));
    }

    @Test
    public void logoutNotificationsFollowTheirCodes() throws Exception {
        initialised();
        // Trace of the expected answers: -11 gives loginCallback 0, -10 gives initCallback 0, 0
        // destroys the float button, and -2 gives logoutCallback 0.
        UCGameSDK.defaultSDK().notifyLogout(-11);
        next("loginCallback 0");
        UCGameSDK.defaultSDK().notifyLogout(-10);
        next("initCallback 0");
        UCGameSDK.defaultSDK().notifyLogout(0);
        assertTrue(ucLog().contains("destoryFloatButton created=true"));
        UCGameSDK.defaultSDK().notifyLogout(-2);
        next("logoutCallback 0");
    }

    @Test
    public void submitRoleDataMapsTheDataType() throws Exception {
        // dateTypes 2, 3 and 1 together must yield roleLever, createRole and loginGameRole. The
        // data forwarded to UCGameSDK holds the role fields without dateType.
        sdk.submitRoleData(activity, String.format(ROLE, 2));
        sdk.submitRoleData(activity, String.format(ROLE, 3));
        sdk.submitRoleData(activity, String.format(ROLE, 1));
        String log = ucLog();
        assertTrue(log, log.contains("submitExtendData roleLever {\"roleId\":\"r7\",\"roleName\":\"Lin\","
                + "\"roleLevel\":\"9\",\"zoneId\":\"3\",\"zoneName\":\"East\"}"));
        assertTrue(log, log.contains("submitExtendData createRole"));
        assertTrue(log, log.contains("submitExtendData loginGameRole"));
        assertTrue(log, log.contains("notifyZone zoneName=East roleId=r7 roleName=Lin"));
    }

    @Test
    public void submitRoleDataWithAMissingFieldStillNotifiesTheZone() throws Exception {
        // Without roleLevel, no extend data may be submitted, yet the zone is still notified.
        sdk.submitRoleData(activity, String.format(ROLE, 1).replace("'roleLevel':'9',", ""));
        String log = ucLog();
        assertTrue(log, !log.contains("submitExtendData"));
        assertTrue(log, log.contains("notifyZone zoneName=East roleId=r7 roleName=Lin"));
    }

    @Test
    public void payOrdersThenLeftUnpaidSendsThirteen() throws Exception {
        initialised();
        sdk.pay(activity, String.format(PAY, 650));
        // The unpaid UC answer must give code 13 with orderId empty and roleId and money "0".
        JSONObject pay = next("payCallback 13");
        assertEquals("{\"result\":\"get order fail\",\"orderId\":\"\",\"roleId\":\"0\",\"money\":\"0\"}", pay.toString());
        Map<String, String> order = new HashMap<>(StandInServer.lastOrder());
        assertEquals("1001", order.get("gameId"));
        assertEquals("650", order.get("money"));
        // sn must equal getSn over the other order parameters, so sn itself is removed before
        // re-signing.
        assertEquals(order.remove("sn"), BossUtil.getSn(new HashMap<>(order)));
        // A money of 650 becomes an amount of 6.5, that is 650 / 100.
        assertTrue(ucLog().contains("pay amount=6.5 allowContinuousPay=true"));
    }

    @Test
    public void payPaidSendsTheUcOrder() throws Exception {
        initialised();
        // Applies only to this test's new UCGameSDK instance, which setUp cleared.
        UCGameSDK.defaultSDK().payForTest(true);
        sdk.pay(activity, String.format(PAY, 600));
        JSONObject pay = next("payCallback 0");
        assertEquals("SUCCESS", pay.getString("result"));
        assertEquals(0, pay.getInt("roleId"));
        // A money of 600 becomes 6.0.
        assertEquals(6.0, pay.getDouble("money"), 0);
        assertTrue(ucLog().contains(" paid"));
    }

    @Test
    public void payWithTheOrderRefusedSendsThirteen() throws Exception {
        sdk.onCreate(activity);
        // The server refuses money 0, so code 13 carries the role and money of the request.
        sdk.pay(activity, String.format(PAY, 0));
        JSONObject pay = next("payCallback 13");
        assertEquals("r7", pay.getString("roleId"));
        assertEquals("0", pay.getString("money"));
        // A reply without order_no, and an error reply, send code 13 too.
        ABossFunction.APPINFO.setProperty("orderServerUrl", "http://127.0.0.1:18080/statistics?type=0&");
        // The first address gets a reply from the statistics context, which has no order_no. The
        // second address matches no context, and the JDK server answers 404. Both must give 13,
        // and UCGameSDK's pay must never be called.
        sdk.pay(activity, String.format(PAY, 600));
        assertEquals("600", next("payCallback 13").getString("money"));
        ABossFunction.APPINFO.setProperty("orderServerUrl", "http://127.0.0.1:18080/none");
        sdk.pay(activity, String.format(PAY, 600));
        next("payCallback 13");
        assertTrue(!ucLog().contains("pay "));
    }

    @Test
    public void payFailResultSendsThirteen() throws Exception {
        sdk.payFailResult(activity, "r7", "u1", "600");
        assertEquals("{\"result\":\"get order fail\",\"orderId\":\"\",\"roleId\":\"r7\",\"money\":\"600\"}",
                next("payCallback 13").toString());
    }

    @Test
    public void getRegAddrGivesTheRegistrationAddress() {
        sdk.onCreate(activity);
        // The address is integrateUrl(3) built from the config.
        assertEquals("http://127.0.0.1:18080/statistics?type=3&gameId=1001&partnerId=12", sdk.getRegAddr(activity));
        ABossFunction.APPINFO.remove("partnerId");
        // Without partnerId, an empty string is expected instead of an exception.
        assertEquals("", sdk.getRegAddr(activity));
    }

    @Test
    public void antiAddictionQueryAnswers() throws Exception {
        sdk.antiAddictionQuery(activity, "{}");
        assertEquals("{\"status\":2,\"uid\":0,\"result\":\"success\"}", next("antiAddictionCallback 0").toString());
    }

    @Test
    public void lifecycleReadsTheConfigAndDestroysTheFloatButton() throws Exception {
        // onCreate must read the config, because APPINFO was cleared in setUp.
        sdk.onCreate(activity);
        assertEquals("Boss Game", sdk.getAppInfo("gameName"));
        initialised();
        sdk.onDestroy(activity);
        assertTrue(ucLog().contains("destoryFloatButton created=true"));
    }

    @Test
    public void getSnSignsTheSortedParameters() throws Exception {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("b", "2");
        parameters.put("a", "1");
        // MD5 of "a=1&b=2"
        assertEquals("ed04c91cf6f6ab5a01a31c0295c5da34", BossUtil.getSn(parameters));
    }
}
