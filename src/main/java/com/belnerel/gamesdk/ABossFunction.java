/*
 * Holds the config, callback plumbing and device and network helpers that every channel shares. A
 * channel implements the abstract jobs and lifecycle hooks, then reports through the five
 * xxxCallback methods, which pass the callback's name to the one BossCallbackListener. ReadConfig
 * fills the static APPINFO, which getAppInfo, getPartnerId, integrateUrl and the statistics read,
 * so it must run before any of them. Statistics are sent as GET requests on background threads,
 * and the install statistics go out only once per install.
 */
package com.belnerel.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The SDK's base for one channel: the game creates a channel's subclass, hands it a
 * BossCallbackListener, forwards its activity's lifecycle and calls the jobs; every answer goes back
 * through the five callbacks.
 */
public abstract class ABossFunction {
    /**
     * TAG is also the name of the SharedPreferences file that holds the installed flag in
     * installStatistics.
     */
    private static final String TAG = "bosssdk";
    private static final String CONFIG = "config.properties";

    /** The channel's config from assets/config.properties; null until ReadConfig has read it. */
    protected static Properties APPINFO;

    /**
     * Every xxxCallback dereferences this field, so a callback made before setCallbackListener
     * throws NullPointerException.
     */
    private BossCallbackListener callbackListener;
    /**
     * Caches the Wi-Fi MAC address; getMac reads Wi-Fi again only while this is null.
     */
    private String mac;

    public abstract void init(Activity activity);

    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void sysLogout(Activity activity);

    public abstract void userSwitch(Activity activity);

    public abstract void submitRoleData(Activity activity, String json);

    public abstract void pay(Activity activity, String json);

    public abstract void superPay(Activity activity, String json);

    public abstract void realNameRegister(Activity activity, String json);

    public abstract String getRegAddr(Activity activity);

    public abstract void antiAddictionQuery(Activity activity, String json);

    public abstract void applicationInit(Activity activity);

    public abstract void onCreate(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void applicationDestroy(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onNewIntent(Intent intent);

    public void setCallbackListener(BossCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    /**
     * The listener can tell callbacks apart only by these literal names, so renaming one changes
     * what the game receives.
     */
    public void initCallback(String code, String json) {
        callbackListener.callback("initCallback", code, json);
    }

    public void loginCallback(String code, String json) {
        callbackListener.callback("loginCallback", code, json);
    }

    public void logoutCallback(String code, String json) {
        callbackListener.callback("logoutCallback", code, json);
    }

    public void payCallback(String code, String json) {
        callbackListener.callback("payCallback", code, json);
    }

    public void antiAddictionCallback(String code, String json) {
        callbackListener.callback("antiAddictionCallback", code, json);
    }

    /**
     * APPINFO is replaced only after the whole file has loaded. On an IOException, such as a
     * missing asset, the error is logged and the previous APPINFO stays, which is null if nothing
     * was ever loaded. APPINFO is static, so every instance shares it.
     */
    public void ReadConfig(Activity activity) {
        try (InputStream in = activity.getAssets().open(CONFIG)) {
            Properties config = new Properties();
            config.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            APPINFO = config;
        } catch (IOException e) {
            Log.e(TAG, "read " + CONFIG + " fail " + e);
        }
    }

    public String getAppInfo(String key) {
        // Gives null for a missing key, and throws NullPointerException while APPINFO is still
        // null.
        return APPINFO.getProperty(key);
    }

    public int getPartnerId() {
        // A missing or non-integer partnerId makes parseInt throw NumberFormatException.
        return Integer.parseInt(getAppInfo("partnerId"));
    }

    public String getWifiMacAddress(Context context) {
        // Refreshes the cache on every call, unlike getMac.
        mac = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        return mac;
    }

    public String getMac(Activity activity) {
        return mac != null ? mac : getWifiMacAddress(activity.getApplicationContext());
    }

    public String getImei(Activity activity) {
        String imei = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        // A null device id becomes an empty string, so callers never get null.
        return imei == null ? "" : imei;
    }

    public String getOs() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /** Sends a GET to url with the parameters URL-encoded as its query and returns the reply's text. */
    public String readContentFromGet(String url, HashMap<String, String> parmes) throws IOException {
        // The first entry opens the query with '?' and the rest add '&'; for example {a: "1 2"}
        // gives "?a=1+2". The order follows HashMap iteration, not key order. An empty map adds
        // nothing, which is how sendStatistics can pass integrateUrl's address, which already
        // holds '?', unchanged.
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : parmes.entrySet()) {
            query.append(query.length() == 0 ? "?" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        // HttpURLConnection sends GET by default. For an HTTP error status, getInputStream throws
        // IOException, which reaches the caller, and the finally block still disconnects.
        HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
            StringBuilder content = new StringBuilder();
            // readLine drops line breaks, so the lines of the reply are joined with no separator.
            for (String line; (line = reader.readLine()) != null; ) {
                content.append(line);
            }
            return content.toString();
        } finally {
            connection.disconnect();
        }
    }

    /** The SDK server's address for a type: 1 install and 2 start statistics, 3 registration. */
    public String integrateUrl(int type) {
        // For example, bossGameId 1001, partnerId 12 and type 3 give bossServerUrl followed by
        // "?type=3&gameId=1001&partnerId=12". A missing bossServerUrl shows up as "null" in the
        // text, and a missing partnerId throws NumberFormatException.
        return getAppInfo("bossServerUrl") + "?type=" + type + "&gameId=" + getAppInfo("bossGameId")
                + "&partnerId=" + getPartnerId();
    }

    /** Sends the install statistics the first time after install only. */
    public void installStatistics(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        // The flag is set before sending, so an install statistic that fails to send is never
        // retried. apply() writes the flag to disk asynchronously.
        if (!preferences.getBoolean("installed", false)) {
            preferences.edit().putBoolean("installed", true).apply();
            sendStatistics(1);
        }
    }

    public void startStatistics() {
        sendStatistics(2);
    }

    private void sendStatistics(final int type) {
        // The request runs off the calling thread because Android forbids network access on the
        // main thread. Any failure, including a bad config, is only logged, and no callback is
        // sent.
        new Thread() {
            public void run() {
                try {
                    Log.i(TAG, "statistics " + type + ": " + readContentFromGet(integrateUrl(type),
                            new HashMap<String, String>()));
                } catch (Exception e) {
                    Log.e(TAG, "statistics " + type + " fail " + e);
                }
            }
        }.start();
    }
}
