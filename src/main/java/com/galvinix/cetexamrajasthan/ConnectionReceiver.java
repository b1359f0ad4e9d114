/*
 * Each time a connectivity broadcast arrives and no network is connected, shows a dialog that
 * cannot be cancelled. Its try-again button closes the dialog only after isInternetAvailable
 * reports a connected network, and otherwise leaves it open. Activities register it for
 * CONNECTIVITY_ACTION and unregister it in onDestroy.
 */
package com.galvinix.cetexamrajasthan;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;

public class ConnectionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!isInternetAvailable(context)) {
          Dialog internetConnection = new Dialog(context);
          internetConnection.setContentView(R.layout.internetbottomsheet);
          Button tryagain = internetConnection.findViewById(R.id.tryagian);
          tryagain.setOnClickListener(view -> {
              if (isInternetAvailable(context)) {
                  internetConnection.dismiss();
              }
          });
          internetConnection.show();
          // With cancelling off, back presses cannot close the dialog; only a successful try-again
          // can.
          internetConnection.setCancelable(false);
        }
    }
    public boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so this is true only
        // for an active network that is connected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
