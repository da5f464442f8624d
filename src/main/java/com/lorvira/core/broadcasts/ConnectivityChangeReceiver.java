/*
 * Turns the system connectivity-change broadcast into an app-local one. It reads the
 * ConnectivityManager extras and re-sends the no-connectivity flag, reason, failover flag and the
 * current network's connected state under its own action through LocalBroadcastManager, so
 * in-process listeners can register there.
 */
package com.lorvira.core.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public class ConnectivityChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        String reason = intent.getStringExtra(ConnectivityManager.EXTRA_REASON);
        boolean isFailover = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);
        Log.d("debuglog", "connectivity changed");
        NetworkInfo currentNetworkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        NetworkInfo otherNetworkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);

        // Listeners must register with LocalBroadcastManager for this exact action string.
        Intent broadCastIntent = new Intent("com.lorvira.core.utils.AsapBroadCast.ACTION_CONNECTION_CHANGE");

        broadCastIntent.putExtra("NO_CONNECTIVITY", noConnectivity);
        broadCastIntent.putExtra("REASON", reason);
        broadCastIntent.putExtra("IS_FAILOVER", isFailover);
        // IS_CONNECTED is taken from the network info object the system intent carries under
        // EXTRA_NETWORK_INFO.
        broadCastIntent.putExtra("IS_CONNECTED", currentNetworkInfo.isConnected());

        LocalBroadcastManager.getInstance(context).sendBroadcast(broadCastIntent);

    }
}
