/*
 * Robolectric tests that a screen opened from home shows a blocking offline dialog when the
 * network drops, both for a quiz and for current affairs. They also check that the dialog closes
 * only once the tryagian button finds a network.
 */
package com.galvinix.cetexamrajasthan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfflineDialogTest {
    private final ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * Captured at construction, while still online, so the test can restore the same network
     * later.
     */
    private final NetworkInfo online = connectivity.getActiveNetworkInfo();

    @Before
    public void setUp() throws Exception {
        TestData.reset();
        // Empty nodes, so the screens load nothing and only the network state matters.
        TestData.database("{'history': {}, 'names': {}}");
    }

    @Test
    public void offlineDialogStaysUntilTryAgainFindsNetwork() throws Exception {
        MainActivity main = TestData.home();
        main.findViewById(R.id.cardView1).performClick();
        Dialog dialog = TestData.goOffline(TestData.next(main, Card1Activity.class));
        assertTrue(dialog.isShowing());
        // Not cancelable, so back or an outside tap can't close it.
        assertFalse(shadowOf(dialog).isCancelable());

        // Still offline, the first tap keeps the dialog up; after the network is restored, the
        // second tap closes it.
        dialog.findViewById(R.id.tryagian).performClick();
        assertTrue(dialog.isShowing());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        dialog.findViewById(R.id.tryagian).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void currentAffairsScreenShowsOfflineDialogToo() throws Exception {
        MainActivity main = TestData.home();
        main.findViewById(R.id.cardView2).performClick();
        assertTrue(TestData.goOffline(TestData.next(main, CurrentActivity.class)).isShowing());
    }
}
