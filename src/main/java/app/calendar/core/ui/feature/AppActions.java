package app.calendar.core.ui.feature;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Store pages opened from the drawer. The names do not match the menu labels: shareApp serves
 * "Other apps" and showSyncDialog serves "Rate the app".
 */
public class AppActions {

    /** The maker's apps: a store search for the maker's package namespace (e.g. "com.maker"). */
    public static void shareApp(Activity activity) {
        String packageName = activity.getPackageName();
        // The prefix ends before the second dot, so "com.example.calendar" gives
        // "search?q=com.example". The package name needs at least two dots, or substring throws.
        String query = "search?q=" + packageName.substring(0, packageName.indexOf('.', packageName.indexOf('.') + 1));
        openStore(activity, "market://" + query, "https://play.google.com/store/" + query);
    }

    /** This app's store page, where it can be rated. */
    public static void showSyncDialog(Activity activity) {
        String query = "details?id=" + activity.getPackageName();
        // Unlike the search form, the web form adds "apps/" to the path.
        openStore(activity, "market://" + query, "https://play.google.com/store/apps/" + query);
    }

    /** Without a store app the web page opens in a browser. */
    private static void openStore(Activity activity, String storeUri, String webUri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUri)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
        }
    }
}
