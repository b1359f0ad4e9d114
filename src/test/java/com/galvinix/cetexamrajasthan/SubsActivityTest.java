/*
 * Robolectric tests of the subscription screen: each opens the home screen, taps the ads card to
 * reach SubsActivity, taps the subscribe button, and then checks the latest toast and
 * DataClass.premium. The stubbed BillingClient cancels every purchase flow unless
 * letPurchasesGoThrough(true) is called first, so the two tests differ only in that call.
 */
package com.galvinix.cetexamrajasthan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SubsActivityTest {
    @Before
    public void setUp() throws Exception {
        TestData.reset();
    }

    private static SubsActivity subscribe() throws Exception {
        MainActivity main = TestData.home();
        main.findViewById(R.id.cardViewAds).performClick();
        SubsActivity subs = TestData.next(main, SubsActivity.class);
        subs.findViewById(R.id.btn_sub).performClick();
        // idle runs the work the tap posted on the main looper before the caller checks the toast.
        TestData.idle();
        return subs;
    }

    @Test
    public void unpaidPurchaseLeavesUserWithAds() throws Exception {
        subscribe();
        assertEquals("ProStudent not purchased", ShadowToast.getTextOfLatestToast());
        assertFalse(DataClass.premium);
    }

    @Test
    public void completedPurchaseIsAcknowledgedAndMakesUserPremium() throws Exception {
        BillingClient.letPurchasesGoThrough(true);
        subscribe();
        assertEquals("You Are Now ProStudent", ShadowToast.getTextOfLatestToast());
        assertTrue(DataClass.premium);

        // Relaunching home queries purchases again, and the BillingClient stub still holds the
        // bought subscription because only reset clears its list.
        TestData.home();
        assertTrue(DataClass.premium);
    }
}
