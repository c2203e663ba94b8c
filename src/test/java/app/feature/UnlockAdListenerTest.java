/*
 * Checks that an UnlockAdListener, given a Host activity and PreferenceSettings, leaves a one-day
 * premium trial behind and makes the host start it and refresh its drawer. Host fills
 * BaseActivity's abstract hooks with no-ops and records only the calls the test looks for.
 * PremiumGate then decides the unlock from the stored trial end date, which the test moves into
 * the past to lock it again.
 */
package app.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import app.calendar.callback.DismissListener;
import app.calendar.settings.PreferenceSettings;

import com.an.picturecalendar.ui.activities.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnlockAdListenerTest {

    /** Stands where MainActivity will: records the calls the listener makes. */
    public static class Host extends BaseActivity {
        /**
         * Names of the recorded hook calls in call order, compared through List.toString.
         */
        final List<String> calls = new ArrayList<>();
        public AdManager getFragmentState() { return null; }
        public void onNavigationRequested() {}
        public boolean isPremium() { return false; }
        public void checkRatingPrompt() {}
        public void trackScreenView(String fragmentName) {}
        public void refreshDrawerList() { calls.add("refreshDrawerList"); }
        public void requestPermission(PermissionHelper.PermissionRequestCode code, DismissListener listener) {}
        public void openFragment(Fragment fragment) {}
        public void setSearchVisibility(int visibility) {}
        public void setNameDayVisibility(int visibility) {}
        public void setSubMenuVisibility(int visibility) {}
        public boolean canShowContent() { return false; }
        public void refreshPremiumState() {}
        public void switchFragment(Fragment fragment) { calls.add("switchFragment"); }
        public void resetDrawerAdapter() {}
        public boolean isPremiumActive() { return false; }
        public void onTrialStarted() { calls.add("onTrialStarted"); }
        public void onRemove() {}
    }

    @Test
    public void rewardGrantsTheOneDayTrial() {
        // Built with get() and no setup(), so none of the host's lifecycle callbacks run.
        Host host = Robolectric.buildActivity(Host.class).get();
        PreferenceSettings settings = new PreferenceSettings(host);
        assertFalse(PremiumGate.isUnlockedOrForced(host, host.isPremium()));

        long now = System.currentTimeMillis();
        new UnlockAdListener(host, 2000, settings).K0(null);
        assertTrue(PremiumGate.isUnlockedOrForced(host, host.isPremium()));
        // Whole hours from just before the call to the stored end date; integer division floors,
        // so an end 24 hours and a few milliseconds later still gives 24.
        long hours = (settings.getTrialPeriodEndDate().getTime() - now) / 3600000;
        assertEquals(24, hours);
        // An active trial still leaves canUnlockPremiumFeatures false.
        assertFalse(settings.canUnlockPremiumFeatures());
        // The trial is started before the drawer list is refreshed.
        assertEquals("[onTrialStarted, refreshDrawerList]", host.calls.toString());

        // An end date one millisecond in the past is enough for PremiumGate to lock again.
        settings.setTrialPeriodEndDate(new Date(now - 1));
        assertFalse(PremiumGate.isUnlockedOrForced(host, host.isPremium()));
    }
}
