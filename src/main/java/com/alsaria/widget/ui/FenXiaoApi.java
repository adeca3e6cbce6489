/*
 * Static helpers that assemble a User-Agent string from the app's channel resource, its version
 * name, the device model, the Android release and the current network, plus lookups for channel
 * and version values. getUserAgent calls lvmmVersion, convertHeader and returnNetWrok. The lookups
 * fall back to an empty string when the resource or package data is empty or unavailable.
 */
package com.alsaria.widget.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alsaria.widget.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FenXiaoApi {
    public static String getUserAgent(Context context){

        final String firstChannel= context.getString(R.string.first_channel)+"_";
        final String lvmm="LVMM/"+lvmmVersion(context)+"/FXPT/";
        final String version=android.os.Build.VERSION.RELEASE;
        // The digits in the format are minimum widths, not argument indexes, so the five values
        // fill in order: the channel with "_", the LVMM prefix, the encoded model, the release,
        // then the network. A 3-character model such as "A10" is padded to "  A10".
        return String.format("%1s%2s(%5s; Android OS %3s; %4s)",
                firstChannel,lvmm,convertHeader(android.os.Build.MODEL),version,returnNetWrok(context));
    }

    public static String returnNetWrok(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(
                ConnectivityManager.TYPE_WIFI);
        // A null NetworkInfo, as when the type is unsupported, is treated like Wi-Fi not
        // connected, and the operator's numeric code is returned instead.
        NetworkInfo.State wifi = networkInfo != null ? networkInfo.getState() : null;
        if (NetworkInfo.State.CONNECTED == wifi) {
            return "WIFI";
        } else {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telManager.getNetworkOperator();
        }
    }

    public static String firstChannel(Context context) {
        String channel = context.getResources().getString(R.string.first_channel);
        if (TextUtils.isEmpty(channel)) {
            return "";
        }
        return channel;
    }

    @Deprecated
    public static String secondChannel(Context context) {
        String channel = context.getResources().getString(R.string.second_channel);
        if (TextUtils.isEmpty(channel)) {
            return "";
        }
        return channel;
    }

    public static String lvmmVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionName = info.versionName;
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
            return versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String lvmmVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionCode = String.valueOf(info.versionCode);
            if (TextUtils.isEmpty(versionCode)) {
                return "";
            }
            return versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String convertHeader(String val) {
        if (!isEmpty(val)) {
            int len = val.length();
            boolean bChange = false;
            int i = 0;
            for (i = 0; i < len; i++) {
                char ch = val.charAt(i);
                // Values at or below 0x1f or at or above 0x7f are control or non-ASCII characters
                // that a header cannot carry as they are. One such character makes the whole
                // string URL-encoded as UTF-8: "AB 1é" becomes "AB+1%C3%A9", while all-ASCII input
                // is returned unchanged.
                if (ch <= 0x1f || ch >= 0x7f) {
                    bChange = true;
                    break;
                }
            }
            try {
                if (bChange) {
                    val = URLEncoder.encode(val, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return val;
    }

    public static boolean isEmpty(String a) {
        // Whitespace-only counts as empty, so convertHeader returns such values, and null,
        // untouched.
        if (a == null || a.trim().length() == 0) {
            return true;
        }
        return false;
    }

}
