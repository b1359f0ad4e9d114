/*
 * Robolectric tests of the home screen: its theme, card click handlers, toolbar drawer toggle and
 * notification-topic subscription. They also cover the offline toast, the one-time notification
 * prompt, the drawer menu links, the contact and share choosers, rewarded-ad gating and the
 * premium check run at start. Each test begins from TestData.reset(). Purchases held with
 * BillingClient.holdPurchase before TestData.home() are what that home screen finds at start, as
 * the premium tests show. Drawer movement is driven by hand through settle.
 */
package com.galvinix.cetexamrajasthan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.unity3d.ads.UnityAds;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Parallel arrays: AD_CARDS[i] opens AD_SCREENS[i]. cardView2 is left out because it opens the
     * current-affairs screen without an ad.
     */
    private static final int[] AD_CARDS = {R.id.cardView1, R.id.cardView3, R.id.cardView4, R.id.cardView5, R.id.cardView6};
    private static final Class<?>[] AD_SCREENS = {Card1Activity.class, Card3Activity.class, Card4Activity.class, Card5Activity.class, Card6Activity.class};

    @Before
    public void setUp() throws Exception {
        TestData.reset();
    }

    @Test
    public void startsWithCardsDrawerToggleAndTopic() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
        // The theme is read from the manifest entry for this activity, not from the running
        // window.
        assertEquals(R.style.Theme_CETExamRajasthan, info.getThemeResource());
        // All six cards and the ProStudent card must each have a click listener once setup
        // finishes.
        for (int id : new int[]{R.id.cardView1, R.id.cardView2, R.id.cardView3, R.id.cardView4, R.id.cardView5, R.id.cardView6, R.id.cardViewAds}) {
            assertTrue(activity.findViewById(id).hasOnClickListeners());
        }
        assertEquals(7, activity.<NavigationView>findViewById(R.id.navigationview).getMenu().size());
        // Start-up subscribes to the notificationcet messaging topic, read back here from the
        // topic set.
        assertTrue(FirebaseMessaging.getInstance().topics.contains("notificationcet"));

        assertEquals("CET Exam Rajasthan", activity.getSupportActionBar().getTitle());
        DrawerLayout drawer = activity.findViewById(R.id.drawerlayout);
        // The toolbar's drawer toggle has no id, so it is found as the toolbar's ImageButton
        // child.
        navigationButton(activity.findViewById(R.id.toolbar)).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Runs the drawer's slide: nothing draws here, so nothing else would move it. */
    private static void settle(DrawerLayout drawer) {
        // 100 steps of 10 ms give one second of main-looper time; each computeScroll moves the
        // drawer one step of its slide, enough for it to open or close fully.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            drawer.computeScroll();
        }
    }

    private static View navigationButton(Toolbar toolbar) {
        // Returns the first ImageButton child; if there is none, the AssertionError fails the
        // calling test.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    @Test
    public void offlineStartWarnsAndStillSetsUp() {
        // A null active network is what the home screen reads as offline.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("कृपया इंटरनेट ON करे ", ShadowToast.getTextOfLatestToast());
        // An offline start still wires the cards, checked here on the last one.
        assertTrue(activity.findViewById(R.id.cardView6).hasOnClickListeners());
    }

    private static void notificationsEnabled(boolean enabled) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Sets what NotificationManager reports as the app's notification setting when the home
        // screen starts.
        shadowOf(manager).setNotificationsEnabled(enabled);
    }

    @Test
    public void notificationPromptOpensAppSettingsAndNeverShowsAgain() {
        notificationsEnabled(false);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Positive opens this app's own details page in system settings, addressed by a package:
        // URI.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestData.idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.galvinix.cetexamrajasthan", settings.getDataString());

        // Clearing the latest dialog makes the null below prove that the second launch showed
        // nothing, even though notifications are still off.
        ShadowDialog.reset();
        Robolectric.setupActivity(MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void promptShowsOnlyWhileOffAndUnanswered() {
        // Notifications are on by default here, so the first launch shows no prompt.
        Robolectric.setupActivity(MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());

        notificationsEnabled(false);
        Robolectric.setupActivity(MainActivity.class);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // Declining dismisses the prompt and, like accepting, stops it from coming back.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestData.idle();
        assertFalse(prompt.isShowing());
        ShadowDialog.reset();
        Robolectric.setupActivity(MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static Intent select(MainActivity activity, int item) {
        NavigationView navigationView = activity.findViewById(R.id.navigationview);
        // performIdentifierAction returns true only when the item is handled; the returned intent
        // is null when the item starts nothing.
        assertTrue(navigationView.getMenu().performIdentifierAction(item, 0));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void drawerMenuItemsOpenTheirPages() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        DrawerLayout drawer = activity.findViewById(R.id.drawerlayout);
        // Opened without animation so it starts fully open; choosing home starts nothing, and the
        // close then animates under settle.
        drawer.openDrawer(GravityCompat.START, false);
        assertNull(select(activity, R.id.menuhome));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        assertEquals("https://play.google.com/store/apps/details?id=com.galvinix.reetguruji", select(activity, R.id.reetapp).getDataString());
        assertEquals("https://t.me/examplechannel", select(activity, R.id.tele).getDataString());
        assertEquals("https://play.google.com/store/apps/details?id=com.galvinix.cetexamrajasthan", select(activity, R.id.menurate).getDataString());
        assertEquals("https://sites.google.com/view/example-privacy-policy/home", select(activity, R.id.ppolicy).getDataString());
        // Share is a chooser wrapping an ACTION_SEND whose text ends with the app's store link.
        Intent share = select(activity, R.id.menushare);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.galvinix.cetexamrajasthan"));
    }

    @Test
    public void contactUsNeedsAnEmailApp() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With no app resolving a text/plain ACTION_SEND, nothing starts and a toast explains why.
        assertNull(select(activity, R.id.contactus));
        assertEquals("No email app found", ShadowToast.getTextOfLatestToast());

        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "Compose";
        // Registering one resolver is enough for the contact item to open a chooser around the
        // email intent.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        Intent chooser = select(activity, R.id.contactus);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void cardsShowTheRewardedAdThenOpenTheirScreen() throws Exception {
        MainActivity activity = TestData.home();
        for (int i = 0; i < AD_CARDS.length; i++) {
            // Each ad card adds exactly one shown ad before its screen starts, so the counts run 1
            // to 5.
            activity.findViewById(AD_CARDS[i]).performClick();
            assertEquals(i + 1, UnityAds.shown.size());
            assertEquals(AD_SCREENS[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // The current-affairs card shows no ad, so the count stays at 5.
        activity.findViewById(R.id.cardView2).performClick();
        assertEquals(5, UnityAds.shown.size());
        assertEquals(CurrentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void premiumUserSeesNoAds() throws Exception {
        // An acknowledged prostudent subscription held before home() makes that home screen
        // premium.
        BillingClient.holdPurchase(new Purchase("prostudent", BillingClient.ProductType.SUBS, true));
        MainActivity activity = TestData.home();
        for (int card : AD_CARDS) {
            activity.findViewById(card).performClick();
            assertNotNull(shadowOf(activity).getNextStartedActivity());
        }
        assertTrue(UnityAds.shown.isEmpty());
        // Cleared first so any load counted below can only come from Card1Activity; premium means
        // it loads none.
        UnityAds.loaded.clear();
        Robolectric.setupActivity(Card1Activity.class);
        assertTrue(UnityAds.loaded.isEmpty());
    }

    @Test
    public void proStudentCardSendsOnlyNonPremiumUsersToSubscribe() throws Exception {
        MainActivity activity = TestData.home();
        activity.findViewById(R.id.cardViewAds).performClick();
        // Without a subscription, the ProStudent card opens the subscribe screen.
        assertEquals(SubsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        BillingClient.holdPurchase(new Purchase("prostudent", BillingClient.ProductType.SUBS, true));
        activity = TestData.home();
        activity.findViewById(R.id.cardViewAds).performClick();
        // With one, it starts nothing, toasts instead, and the card's label already reads as
        // ProStudent.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("You Are Already ProStudent", ShadowToast.getTextOfLatestToast());
        assertEquals("ProStudent ✌", activity.<TextView>findViewById(R.id.tvads).getText().toString());
    }

    @Test
    public void onlyAcknowledgedPurchasesCountAtStart() throws Exception {
        // Four start-ups in turn: nothing held, an unacknowledged prostudent subscription, an
        // acknowledged in-app item1, then an acknowledged prostudent subscription. Only the last
        // sets premium, and item1 sets its own isItem1 flag instead. So the third Purchase
        // argument acts as the acknowledged flag, and the product id decides which flag it sets.
        TestData.home();
        assertFalse(DataClass.premium);

        BillingClient.holdPurchase(new Purchase("prostudent", BillingClient.ProductType.SUBS, false));
        TestData.home();
        assertFalse(DataClass.premium);

        BillingClient.holdPurchase(new Purchase("item1", BillingClient.ProductType.INAPP, true));
        TestData.home();
        assertFalse(DataClass.premium);
        assertTrue(DataClass.isItem1);

        BillingClient.holdPurchase(new Purchase("prostudent", BillingClient.ProductType.SUBS, true));
        TestData.home();
        assertTrue(DataClass.premium);
    }

    @Test
    public void backFinishesTheApp() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Back on the home screen finishes the activity directly.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
