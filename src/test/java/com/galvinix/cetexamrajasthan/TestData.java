/*
 * Resets the app's static flags and the stubs' static state between tests, points the database
 * stub at a temporary JSON file, and drives screen changes and a network loss under Robolectric.
 * Most helpers end by draining the main looper with idle, since the app and the stubs post their
 * callbacks there, so home and next return screens whose queued work has already run.
 */
package com.galvinix.cetexamrajasthan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.unity3d.ads.UnityAds;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Helpers shared by the tests: a fresh app state, the database's data file, screens opened from others. */
final class TestData {
    private TestData() {
    }

    /** Static state lives on between tests in one sandbox: start each test as a fresh install. */
    static void reset() throws InterruptedException {
        // A home screen of the test before may still post its purchase result to the main looper.
        Thread.sleep(50);
        // This runs before the resets below, so a late callback runs first and its writes are then
        // overwritten.
        idle();
        Ads.enable();
        DataClass.premium = false;
        DataClass.isItem1 = false;
        BillingClient.reset();
        UnityAds.loaded.clear();
        UnityAds.shown.clear();
    }

    /** Points the database stand-in at a new file holding this JSON, with ' written for ". */
    static void database(String json) throws IOException {
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        // Every ' turns into ", so a JSON text value can't hold an apostrophe: {'a': 'x'} is
        // stored as {"a": "x"}.
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        // The property is read again each time a listener is added, and reset leaves it set.
        System.setProperty("firebase.database.file", file.getPath());
    }

    /** Starts the activity that from asked for last, as Android would, and runs what it queued. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Launches the home screen and waits until its purchase query has set DataClass.premium. */
    static MainActivity home() throws InterruptedException {
        // null means the query has not answered yet, so a value left from an earlier screen can't
        // end the wait.
        DataClass.premium = null;
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The loop runs at most 1000 rounds of 5 ms, about five seconds; on a timeout premium
        // stays null for the caller to see.
        for (int i = 0; i < 1000 && DataClass.premium == null; i++) {
            Thread.sleep(5);
            idle();
        }
        return main;
    }

    /** Drops the network, tells the app so as the system does, and returns the latest dialog. */
    static Dialog goOffline(Context screen) {
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // This is the last dialog shown in the test, which is an earlier one if the broadcast
        // showed none.
        return ShadowDialog.getLatestDialog();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
