/*
 * Checks BillingManager against the test hooks of BillingClient: a premium flag granted locally is
 * taken back when the store reports no purchase, a purchase signed with another key grants
 * nothing, and Security.verify accepts only the exact signed JSON. Each test builds the manager
 * over a real event service with a fresh SQLite database and records the restart and purchase
 * callbacks in calls. The store's test purchase is cleared after each test.
 */
package app.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import app.calendar.event.EventServiceImpl;
import app.calendar.settings.PreferenceSettings;
import app.scheduler.EventManager;
import app.storage.SqliteEventRepository;
import app.storage.sqlite.DatabaseManager;

import com.an.picturecalendar.app.App;
import com.an.picturecalendar.ui.notification.NotificationScheduler;
import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    /**
     * Purchase JSON both signed and verified below; its only '0' is the purchaseState value, which
     * the last test changes.
     */
    private static final String JSON = "{\"productId\":\"subscription_per_year\",\"purchaseState\":0}";
    private final List<String> calls = new ArrayList<>();
    /**
     * Built without running its lifecycle.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    /** DatabaseManager keeps the first test's database for the whole run; each test gets its own. */
    @Before
    public void forgetDatabase() {
        ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
    }

    /** Wired as MainActivity.initBilling and EventServiceFactory.create do; no reminder is set. */
    private BillingManager billing() {
        Context context = App.getContext();
        PreferenceSettings settings = new PreferenceSettings(context);
        settings.setCalendarCountry(102);
        // Any call on this scheduler throws an AssertionError naming the method, so the test fails
        // if billing schedules a reminder.
        NotificationScheduler noReminders = (NotificationScheduler) Proxy.newProxyInstance(
                NotificationScheduler.class.getClassLoader(), new Class<?>[]{NotificationScheduler.class},
                (proxy, method, args) -> { throw new AssertionError(method.getName()); });
        BillingManager billing = new BillingManager(activity, new EventServiceImpl(new EventManager(context,
                settings, new SqliteEventRepository(context), noReminders)), settings);
        billing.initBilling();
        billing.setCallback(() -> calls.add("restart"));
        billing.setPurchaseListener(() -> calls.add("granted"));
        return billing;
    }

    private static String sign(KeyPair keys, String data) throws Exception {
        // SHA1withRSA over the UTF-8 bytes, then Base64 with no line breaks, the form
        // Security.verify is checked against below.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes("UTF-8"));
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    }

    @After
    public void clearStore() {
        // Resets the static test purchase so one test's purchase does not reach the next.
        BillingClient.setTestPurchase(null, null, null, null);
    }

    @Test
    public void standInStoreLeavesUserUnpaidAndRevokesAStoredFlag() {
        BillingManager billing = billing();
        assertFalse(billing.isPurchased());
        // grantPremium sets the flag locally without any store call.
        billing.grantPremium();
        assertTrue(billing.isPurchased());
        // With no test purchase set, the canceled toast appears once onResume has run.
        billing.onResume();
        assertEquals("Purchase Canceled", ShadowToast.getTextOfLatestToast());
        billing.queryPurchases();
        assertFalse(billing.isPurchased());
        // The revoke calls restart once and never calls the purchase listener.
        assertEquals("[restart]", calls.toString());
    }

    @Test
    public void purchaseSignedWithAnotherKeyGrantsNothing() throws Exception {
        // A freshly generated key is not the app's own, so its signature must be refused.
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        BillingClient.setTestPurchase(BillingClient.SkuType.SUBS, JSON, sign(keys, JSON), "subscription_per_year");
        BillingManager billing = billing();
        billing.queryPurchases();
        assertEquals("Error : Invalid Purchase", ShadowToast.getTextOfLatestToast());
        assertFalse(billing.isPurchased());
        // Neither callback fires for a refused purchase.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void verifyAcceptsOnlyTheSignedJson() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        String signature = sign(keys, JSON);
        assertTrue(Security.verify(publicKey, JSON, signature));
        // Replacing '0' with '1' changes purchaseState to 1, so the original signature no longer
        // matches.
        assertFalse(Security.verify(publicKey, JSON.replace('0', '1'), signature));
    }
}
