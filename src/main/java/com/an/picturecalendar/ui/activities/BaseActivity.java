/*
 * Sets out what fragments and helpers may ask of the host activity: switching and opening
 * fragments, showing or hiding toolbar buttons, rebuilding the drawer menu, requesting permissions
 * with a completion listener, and querying premium and ad state. Subclasses also act as the
 * RemoveListener, and MainActivity answers onRemove by restarting itself.
 */
package com.an.picturecalendar.ui.activities;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.calendar.callback.DismissListener;
import app.calendar.callback.RemoveListener;
import app.feature.AdManager;
import app.feature.PermissionHelper;

public abstract class BaseActivity extends AppCompatActivity implements RemoveListener {
    /**
     * Returns the activity's AdManager; in MainActivity this one instance also backs the
     * rating-prompt ad, canShowContent and refreshPremiumState.
     */
    public abstract AdManager getFragmentState();

    public abstract void onNavigationRequested();

    public abstract boolean isPremium();

    public abstract void checkRatingPrompt();

    public abstract void trackScreenView(String fragmentName);

    public abstract void refreshDrawerList();

    /**
     * Implementations run the listener when the permission flow for the code finishes;
     * MainActivity throws for codes other than storage and read-calendar.
     */
    public abstract void requestPermission(PermissionHelper.PermissionRequestCode permissionRequestCode, DismissListener listener);

    public abstract void openFragment(Fragment fragment);

    public abstract void setSearchVisibility(int visibility);

    public abstract void setNameDayVisibility(int visibility);

    public abstract void setSubMenuVisibility(int visibility);

    public abstract boolean canShowContent();

    public abstract void refreshPremiumState();

    public abstract void switchFragment(Fragment fragment);

    public abstract void resetDrawerAdapter();

    /**
     * Whether an interstitial ad has loaded.
     */
    public abstract boolean isPremiumActive();

    /**
     * Runs after a rewarded video has started the one-day trial.
     */
    public abstract void onTrialStarted();
}
