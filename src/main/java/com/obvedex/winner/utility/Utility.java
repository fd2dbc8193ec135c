/*
 * Static helpers for one private preferences file, device identifiers, short toasts and a
 * connectivity check. Reads of missing values give an empty string instead of null.
 */
package com.obvedex.winner.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.widget.Toast;

import com.obvedex.winner.Application;

public class Utility {
    private static final String PREF_NAME = "winner_pref";

    private static SharedPreferences pref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String loadSavedPreferences(Context context, String key) {
        return pref(context).getString(key, "");
    }

    public static String loadSavedPreferences(Context context, int key) {
        // Int keys get an "api" prefix, so key 16 reads "api16"; a missing key returns "".
        return loadSavedPreferences(context, "api" + key);
    }

    public static void savePreferences(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        pref(context).edit().putString(key, value).apply();
    }

    public static void savePreferences(Context context, int key, String value) {
        savePreferences(context, "api" + key, value);
    }

    public static void removeSavedPreferences(Context context, String key) {
        pref(context).edit().remove(key).apply();
    }

    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id becomes an empty string, so callers never get null.
        return id == null ? "" : id;
    }

    public static String getMacID(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static void ShowMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean isInternetAvailable() {
        // Uses the context from Application, so it needs no caller context.
        ConnectivityManager cm = (ConnectivityManager) Application.getApplicationCtx().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
