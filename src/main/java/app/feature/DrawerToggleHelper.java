/*
 * Owns the activity's DrawerLayout and its ActionBarDrawerToggle, and holds back a fragment switch
 * until the drawer has finished closing. setUpDrawerToggle must run before the other methods,
 * except runAfterDrawerClosed, because it finds the layout and creates the toggle they use.
 * runAfterDrawerClosed stores a single pending action, and the toggle's onDrawerClosed posts it
 * and then clears it.
 */
package app.feature;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.nerenaapps.za.calendar.R;

import app.calendar.callback.FragmentCallback;

public class DrawerToggleHelper {
    private final Activity activity;
    private DrawerLayout drawerLayout;
    private androidx.appcompat.app.ActionBarDrawerToggle drawerToggle;
    private Runnable pendingAction;
    private Handler handler;

    public DrawerToggleHelper(Activity activity) {
        this.activity = activity;
        // Bound to the looper of the thread that builds this helper, which is where pending
        // actions are posted.
        handler = new Handler();
    }

    public void closeDrawer(View view) {
        drawerLayout.closeDrawer(view);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        drawerToggle.onConfigurationChanged(newConfig);
    }

    // Opens the drawer on the given side (GravityCompat.START); the name is kept for MainActivity.
    public void setDrawerLockMode(int gravity) {
        drawerLayout.openDrawer(gravity);
    }

    /**
     * Only the action passed most recently is kept, so a second call before the drawer closes
     * replaces the first. Nothing runs until the drawer closes.
     */
    public void runAfterDrawerClosed(final Fragment targetFragment, final FragmentCallback callback) {
        pendingAction = new Runnable() {
            @Override
            public void run() {
                callback.attachFragment(targetFragment);
            }
        };
    }

    public void setUpDrawerToggle() {
        drawerLayout = activity.findViewById(R.id.drawer_layout);
        drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(activity, drawerLayout,
                R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View view) {
                // Rebuilds the options menu so that it matches the closed drawer.
                activity.invalidateOptionsMenu();

                if (pendingAction != null) {
                    // Posting runs the fragment attach after this close callback has returned, and
                    // clearing the field afterwards means the action runs once for each request.
                    handler.post(pendingAction);
                    pendingAction = null;
                }
            }
        };

        drawerLayout.addDrawerListener(drawerToggle);
    }

    public void syncDrawerState() {
        drawerToggle.syncState();
    }
}
