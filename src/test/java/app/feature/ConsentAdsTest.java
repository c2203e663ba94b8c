/*
 * Robolectric tests drive ConsentAds and AdManager inside a started activity. One test clicks
 * through the consent dialog and then the ads dialog, and checks the stored preferences and the
 * order of the callbacks. The other asks AdManager for an interstitial twice and counts its log
 * lines.
 */
package app.feature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import app.calendar.settings.PreferenceSettings;

import com.nerenaapps.za.calendar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConsentAdsTest {

    @Test
    public void consentIsAskedThenWithdrawn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceSettings settings = new PreferenceSettings(activity);
        List<String> calls = new ArrayList<>();
        // Each callback appends a label, so the list records which callbacks fired and in what
        // order.
        ConsentAds consent = new ConsentAds(activity, () -> calls.add("restart"), () -> calls.add("buy"));

        consent.requestConsent();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnChooseShowNoAds).performClick();
        assertFalse(settings.hasMadeAdConsent());
        // The dialog is not fetched again, so this click lands on the same dialog as the no-ads
        // click before it.
        dialog.findViewById(R.id.btnChooseShowRelevantAds).performClick();
        assertTrue(settings.hasMadeAdConsent() && settings.shouldShowPersonalizedAds());

        consent.showAdsDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        assertFalse(settings.shouldShowPersonalizedAds());
        // Three clicks across the two dialogs are expected to fire buy once and then restart
        // twice.
        assertEquals("[buy, restart, restart]", calls.toString());
    }

    @Test
    public void anInterstitialThatFailedToLoadIsRequestedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager ads = new AdManager();
        ads.loadAd(activity, "za");
        // Idling the main looper runs the tasks posted to it, so a load failure delivered later
        // from the first request is handled before the second request starts.
        shadowOf(Looper.getMainLooper()).idle();
        ads.loadAd(activity, "za");
        // Each request logs its consent setting once.
        assertEquals(2, ShadowLog.getLogsForTag("AdManager").size());
    }
}
