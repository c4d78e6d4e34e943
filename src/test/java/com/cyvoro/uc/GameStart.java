/*
 * Runs the channel's jobs once, in the order a game would: lifecycle start, init, login, role
 * data, then pay with a wait for its answer. After that it runs the anti-addiction query, the
 * registration address, logout and destroy. Callbacks are printed with a GAME prefix, and the
 * Android log is printed to stdout beside them.
 */
package com.cyvoro.uc;

import android.app.Activity;

import com.belnerel.gamesdk.SDKQuDao;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.StandInServer;

/**
 * The game's part, under Robolectric: runs each job of the UC channel once and prints every callback.
 * The role and pay JSON come from the system properties role and pay; the README gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() throws Exception {
        // Sends all Android log output, including UCGameSDK's, to stdout.
        ShadowLog.stream = System.out;
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKQuDao sdk = new SDKQuDao();
        CountDownLatch payAnswered = new CountDownLatch(1);
        sdk.setCallbackListener((name, code, json) -> {
            System.out.println("GAME " + name + " " + code + " " + json);
            if (name.equals("payCallback")) {
                payAnswered.countDown();
            }
        });
        sdk.onCreate(activity);
        sdk.init(activity);
        sdk.login(activity);
        // System.getProperty gives null when the property is not set on the command line.
        sdk.submitRoleData(activity, System.getProperty("role"));
        sdk.pay(activity, System.getProperty("pay"));
        // The result of await is ignored, so after 10 seconds without a pay answer the run simply
        // goes on.
        payAnswered.await(10, TimeUnit.SECONDS);
        sdk.antiAddictionQuery(activity, "{}");
        System.out.println("GAME registration address " + sdk.getRegAddr(activity));
        sdk.logout(activity);
        sdk.onDestroy(activity);
    }
}
