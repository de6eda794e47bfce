/*
 * Talks to an account app through explicit intents to the package PACKAGE. isSupported checks that
 * the package is installed; the availability check and the sign-in are each started for a result,
 * and their answers are read back from the result intent.
 */
package flipboard.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Sign-in with a Samsung account, through the Samsung Account app, which this host lacks unless its package is
 * installed. The availability check (request 8947) answers with boolean "available"; the sign-in (8948) with
 * "access_token" and "api_server_url".
 */
public class SamsungHelper {
    static final String PACKAGE = "com.osp.app.signin";

    public static boolean isSupported(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is missing, which is
            // turned into false.
            context.getPackageManager().getPackageInfo(PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startAvailabilityCheck(Activity activity) {
        activity.startActivityForResult(new Intent("com.msc.action.samsungaccount.REQUEST_CHECKLIST_VALIDATION").setPackage(PACKAGE), 8947);
    }

    public static boolean isAvailable(Intent data) {
        // A null intent or a missing extra counts as unavailable.
        return data != null && data.getBooleanExtra("available", false);
    }

    public static void startSignIn(Activity activity) {
        activity.startActivityForResult(new Intent("com.msc.action.samsungaccount.REQUEST_ACCESSTOKEN").setPackage(PACKAGE), 8948);
    }

    public static String getAccessToken(Intent data) {
        // Unlike isAvailable, this reader and getApiServerUrl need a non-null intent.
        return data.getStringExtra("access_token");
    }

    public static String getApiServerUrl(Intent data) {
        return data.getStringExtra("api_server_url");
    }
}
