package com.ixtator.ansarsmile.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.ixtator.ansarsmile.R;

/**
 * Connection check and the alert that offers the network settings when there is none.
 */
public class NetworkUtil {

    /**
     * There is one instance for the whole process, and getInstance replaces its context on every
     * call.
     */
    private static NetworkUtil networkUtil = null;
    private Context context;

    private NetworkUtil(Context context) {
        this.context = context;
    }

    /**
     * Keeps the application context of the latest caller, so the instance holds no screen and
     * follows a new application (as in tests).
     */
    public static synchronized NetworkUtil getInstance(Context context) {
        // The given context is kept only when it has no application context.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (networkUtil == null) {
            networkUtil = new NetworkUtil(appContext);
        } else {
            networkUtil.context = appContext;
        }
        return networkUtil;
    }

    /**
     * True when there is an active network and it is connected.
     */
    public boolean isInternet() {
        // A missing connectivity service counts as no connection.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // This is null when there is no default network.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Shows a dialog on the given screen whose positive button opens the wireless settings.
     */
    public void showNetworkSettingsAlert(final Context context) {
        // The dialog is built on the given screen's context, because a dialog needs an activity
        // window and the stored application context has none.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.util_network_title);
        builder.setMessage(R.string.util_network_message);
        builder.setPositiveButton(R.string.util_network_settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The settings screen is started from the screen's context, so the intent needs no
                // FLAG_ACTIVITY_NEW_TASK.
                context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
        builder.setNegativeButton(R.string.util_network_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
