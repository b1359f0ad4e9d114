/*
 * Runs the app's home screen: a navigation drawer of outside links, six cards that open content
 * screens, and an ads card that opens the subscription screen or shows premium status. On creation
 * it subscribes to a messaging topic, loads ads, warns when no network is active, and may show a
 * one-time prompt that leads to the app's system settings page. A Play Billing client is connected
 * in onCreate and queried for subscriptions and one-time products, and acknowledged purchases set
 * the static flags DataClass.premium and DataClass.isItem1. The card listeners read
 * DataClass.premium when tapped to choose between disabling ads and showing one. A
 * shared-preferences flag stops the notification prompt from returning once it has been dismissed.
 */
package com.galvinix.cetexamrajasthan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.concurrent.Executors;

public class MainActivity extends AppCompatActivity  {
    /**
     * The preferences file and key that record whether the notification prompt has been dismissed;
     * isPermissionDialogShown and markPermissionDialogShown must use the same pair.
     */
    private static final String PREFS_NAME = "MyPrefsFile";
    private static final String PERMISSION_DIALOG_SHOWN_KEY = "permissionDialogShown";
    BroadcastReceiver broadcastReceiver;
    /**
     * tv is the label on the ads card, restyled when a premium user taps that card.
     */
    TextView textView,tv;
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    CardView card1,card2,card3,card4,card5,card6,cardAds;
    /**
     * Sent with the settings Intent so that onActivityResult can recognize the return from that
     * screen.
     */
    private static final int NOTIFICATION_PERMISSION_REQUEST_CODE = 123;

    /**
     * Built in onCreate before queryPurchase runs; both query methods reach the billing service
     * through this one client.
     */
    private BillingClient billingClient;
    Button btnads;
    /**
     * Set from the subscription callback and copied into DataClass.premium on the main thread; it
     * starts false and is set back to false only when starting the queries throws.
     */
    boolean isPremium = false;
    /**
     * Rebuilt for each acknowledged subscription, so after a query it describes the last
     * acknowledged one in the list.
     */
    String msg= "";

    /**
     * Purchase updates are ignored here; premium status is read back through queryPurchase
     * instead.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, list) -> {
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The subscription call returns at once and completes in the background.
        FirebaseMessaging.getInstance().subscribeToTopic("notificationcet");
        broadcastReceiver = new ConnectionReceiver();
        textView = findViewById(R.id.textView);
        tv = findViewById(R.id.tvads);

        Ads.loadAds(this);

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Available in ProStudent Plan");
        builder.setMessage("केवल ProStudents हेतु उपलब्ध है।");
        builder.setPositiveButton("ProStudent बनें", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                 Intent intent=new Intent(MainActivity.this,SubsActivity.class);
                 startActivity(intent);

            }
        });
        builder.create();

        // Both conditions must hold. For example, if notifications are still off on a later launch
        // but the user already tapped either button, nothing is shown.
        if (!areNotificationPermissionsGranted() && !isPermissionDialogShown()) {
            showNotificationPermissionDialog();
        }

         // This is only a warning; setup carries on without a network.
         if(!isInternetAvailable()){
            Toast.makeText(this, "कृपया इंटरनेट ON करे ", Toast.LENGTH_LONG).show();
          }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawerlayout);
        navigationView = findViewById(R.id.navigationview);
        // The billing library requires enablePendingPurchases to be called before build, otherwise
        // build throws.
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        // Must come after billingClient is assigned, because queryPurchase uses the field.
        queryPurchase();

        // The toggle draws the toolbar's drawer icon and opens or closes drawerLayout; syncState
        // matches the icon to the drawer's current state.
        ActionBarDrawerToggle toggle=new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.open,R.string.close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Returning true marks an item as handled; unknown items close the drawer and return
        // false.
        navigationView.setNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.reetapp:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.galvinix.reetguruji")));
                    return true;
                case R.id.menuhome:
                    drawerLayout.closeDrawer(GravityCompat.START);
                    return true;
                case R.id.tele:
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://t.me/examplechannel"));
                    PackageManager manager = getPackageManager();
                    // MATCH_DEFAULT_ONLY counts only activities that accept the default category,
                    // which is what startActivity uses for implicit Intents; both branches open
                    // the same channel link.
                    if (manager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY).size()>0) {
                        startActivity(intent);
                    } else {
                        Intent redirectToUrl = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://t.me/examplechannel"));
                        startActivity(redirectToUrl);
                    }
                    return true;
                case R.id.menurate:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                    return true;
                case R.id.menushare:
                    Intent intent3=new Intent();
                    intent3.setAction(Intent.ACTION_SEND);
                    intent3.setType("text/plain");
                    // The store link is built from getPackageName, so it follows the installed
                    // package id.
                    intent3.putExtra(Intent.EXTRA_TEXT,"C.E.T Exam राजस्थान की तैयारी के लिए App Download करें  \n\n https://play.google.com/store/apps/details?id="+getPackageName());
                    startActivity(Intent.createChooser(intent3,"CHOOSE ONE"));

                    return true;
                case R.id.ppolicy:
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://sites.google.com/view/example-privacy-policy/home")));
                    return true;
                case R.id.contactus:
                    Intent intent4=new Intent(Intent.ACTION_SEND);
                    intent4.setType("text/plain");
                    intent4.putExtra(Intent.EXTRA_EMAIL,new String[]{"support@mail.example"});
                    intent4.putExtra(Intent.EXTRA_SUBJECT,"Regarding [CET Exam Rajasthan]");
                    // resolveActivity returns null when no app handles text/plain sends; the toast
                    // then replaces a launch that would throw ActivityNotFoundException.
                    if (intent4.resolveActivity(getPackageManager()) != null) {
                        startActivity(Intent.createChooser(intent4, "Send Email"));
                    } else {
                        Toast.makeText(this, "No email app found", Toast.LENGTH_SHORT).show();
                    }
                   return true;
                default:
                    drawerLayout.closeDrawer(GravityCompat.START);
                    return false;
            }
        });

        card1 = findViewById(R.id.cardView1);
        card2 = findViewById(R.id.cardView2);
        card3 = findViewById(R.id.cardView3);
        card4 = findViewById(R.id.cardView4);
        card5 = findViewById(R.id.cardView5);
        card6 = findViewById(R.id.cardView6);
        cardAds = findViewById(R.id.cardViewAds);
        cardAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The green and black restyle happens only when a premium user taps this card, not
                // at startup.
                if (DataClass.premium) {
                    Toast.makeText(MainActivity.this, "You Are Already ProStudent", Toast.LENGTH_SHORT).show();
                    tv.setText("ProStudent ✌");
                    tv.setTextColor(Color.BLACK);
                    cardAds.setCardBackgroundColor(Color.GREEN);
                } else {
                    Intent intent1 = new Intent(MainActivity.this, SubsActivity.class);
                    startActivity(intent1);
                }
            }

        });

        // Cards 1 and 3 to 6 call Ads.showAds for non-premium users before opening their screen,
        // while card 2 opens directly. DataClass.premium is read at tap time, so taps made before
        // the billing query completes use the earlier value.
        card1.setOnClickListener(v -> {


           if(DataClass.premium){
               // Ads.disable runs on every tap by a premium user, not just once.
               Ads.disable();
           }else{
               Ads.showAds(this);
           }
            Intent intent1 = new Intent(MainActivity.this, Card1Activity.class);
            startActivity(intent1);
        });
        card2.setOnClickListener(v -> {

            Intent intent1 = new Intent(MainActivity.this, CurrentActivity.class);
            startActivity(intent1);
        });
        card3.setOnClickListener(v -> {

            if(DataClass.premium){
                Ads.disable();
            }else{
                Ads.showAds(this);
            }


            Intent intent1 = new Intent(MainActivity.this, Card3Activity.class);

            startActivity(intent1);
        });
        card4.setOnClickListener(v -> {


            if(DataClass.premium){
                Ads.disable();
            }else{
                Ads.showAds(this);
            }



            Intent intent1 = new Intent(MainActivity.this, Card4Activity.class);

            startActivity(intent1);
        });
        card5.setOnClickListener(v -> {

            if(DataClass.premium){
                Ads.disable();
            }else{
                Ads.showAds(this);
            }

            Intent intent1 = new Intent(MainActivity.this, Card5Activity.class);

            startActivity(intent1);
        });
        card6.setOnClickListener(v -> {
            if(DataClass.premium){
                Ads.disable();
            }else{
                Ads.showAds(this);
            }

            Intent intent1 = new Intent(MainActivity.this, Card6Activity.class);

            startActivity(intent1);

        });

    }
    /**
     * Returns false when the system reports no active network, and also when a network exists but
     * is not connected.
     */
    private boolean isInternetAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
    private boolean areNotificationPermissionsGranted() {
        // Get the notification manager instance
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        // Check if notifications are enabled
        return notificationManager.areNotificationsEnabled();
    }
    /**
     * Defaults to false, so a fresh install or cleared app data reports the prompt as never shown.
     */
    private boolean isPermissionDialogShown() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        return prefs.getBoolean(PERMISSION_DIALOG_SHOWN_KEY, false);
    }

    /**
     * apply writes to disk in the background but updates the in-memory preferences at once, so a
     * later check in the same process already sees true.
     */
    private void markPermissionDialogShown() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(PERMISSION_DIALOG_SHOWN_KEY, true);
        editor.apply();
    }

    private void showNotificationPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Notification Permission");
        builder.setMessage("कृप्या Notification Permission को Allow करें ताकि सभी जानकारियां समय पर मिल सके");
        builder.setPositiveButton("करें", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                requestNotificationPermissions();
            }
        });
        builder.setNegativeButton("नहीं", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Nothing to do; the dialog just closes
            }
        });
        // The dismiss listener runs after either button closes the dialog, so the flag is stored
        // whatever the user chooses.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                markPermissionDialogShown();
            }
        });
        // Back and outside taps cannot close the dialog, so only the two buttons dismiss it.
        builder.setCancelable(false);
        builder.show();
    }

    private void requestNotificationPermissions() {
        // Open the app settings to request notification permissions
        Intent intent = new Intent();
        // The package URI opens the settings screen on this app's own details page.
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // The request code returns to onActivityResult; no result data from the settings screen is
        // read.
        startActivityForResult(intent, NOTIFICATION_PERMISSION_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NOTIFICATION_PERMISSION_REQUEST_CODE) {
            // After returning from the app settings, check permissions again
            areNotificationPermissionsGranted();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity, so backing out of home closes them instead of returning to them.
        finishAffinity();
    }
    private void queryPurchase() {
        // startConnection is asynchronous; purchases are queried only inside the setup callback,
        // after the service has answered.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any setup result other than OK skips the queries, so isPremium and
                // DataClass.premium keep their earlier values.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // BillingClient is ready. You can query purchases here.
                    Executors.newSingleThreadExecutor().execute(() -> {

                        try {
                            // Subscriptions and one-time products are queried separately; each
                            // call returns at once and delivers its list later on a callback.
                            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(), (billingResult1, purchasesList) -> {

                                for (Purchase purchase : purchasesList) {
                                    // A purchase counts only once it is acknowledged. For example,
                                    // a list holding one unacknowledged subscription leaves
                                    // isPremium false, while any single acknowledged entry sets it
                                    // and DataClass.premium to true.
                                    if (purchase != null && purchase.isAcknowledged()) {
                                        isPremium = true;
                                        DataClass.premium = true;
                                        msg = "getProducts: " + purchase.getProducts() + "\n";
                                        msg += "getDeveloperPayload: " + purchase.getDeveloperPayload() + "\n";
                                        msg += "getAccountIdentifiers: " + purchase.getAccountIdentifiers() + "\n";

                                    }

                                }
                            });
                            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), (billingResult1, purchasesList) -> {
                                for (Purchase purchase : purchasesList) {
                                    if (purchase != null && purchase.isAcknowledged()) {
                                        // Any acknowledged one-time purchase sets isItem1; nothing
                                        // in this callback sets it back to false.
                                        DataClass.isItem1=true;

                                    }
                                }

                            });

                        } catch (Exception e) {
                            // Reached only if starting a query throws; exceptions raised inside
                            // the callbacks are not caught here.
                            isPremium = false;
                        }

                        // The copy into DataClass.premium waits one second on the main thread, so
                        // a subscription callback that arrives within that time has already set
                        // isPremium; a callback that arrives later still sets DataClass.premium
                        // directly.
                        runOnUiThread(() -> {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            DataClass.premium = isPremium;
                        });
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }
    /**
     * Same flow as queryPurchase, limited to one-time products. If starting the query throws,
     * isItem1 is reset to false.
     */
    private void queryItemPurchase(){
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Executors.newSingleThreadExecutor().execute(() -> {

                        try {
                         billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), (billingResult1, purchasesList) -> {

                            for (Purchase purchase : purchasesList) {
                                // An empty list, or one with no acknowledged purchases, leaves
                                // isItem1 as it was.
                                if (purchase != null && purchase.isAcknowledged()) {
                                    DataClass.isItem1 = true;


                                }

                            }
                        });

                        } catch (Exception e) {
                            DataClass.isItem1  = false;
                        }

                        // Unlike in queryPurchase, this main-thread block copies no flag; it only
                        // pauses.
                        runOnUiThread(() -> {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        });
                    });
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }
}
