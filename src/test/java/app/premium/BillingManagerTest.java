package app.premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import app.calendar.event.EventService;
import app.calendar.holder.FlagHolder;
import app.calendar.settings.PreferenceSettings;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    private static final String JSON = "{\"productId\":\"subscription_per_year\",\"purchaseState\":0}";
    private final List<String> calls = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();
    /** The premium flag the stored parameters row would hold. */
    private boolean premium;

    private BillingManager billing() {
        EventService events = (EventService) Proxy.newProxyInstance(EventService.class.getClassLoader(),
                new Class<?>[]{EventService.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    if (args != null && args[0] instanceof FlagHolder) premium = ((FlagHolder) args[0]).getFlag();
                    return method.getName().equals("isReady") ? premium : null;
                });
        PreferenceSettings settings = new PreferenceSettings(activity);
        settings.setCalendarCountry(102);
        BillingManager billing = new BillingManager(activity, events, settings);
        billing.initBilling();
        billing.setCallback(() -> calls.add("restart"));
        billing.setPurchaseListener(() -> calls.add("granted"));
        return billing;
    }

    private static String sign(KeyPair keys, String data) throws Exception {
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes("UTF-8"));
        return Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
    }

    @After
    public void clearStore() {
        BillingClient.setTestPurchase(null, null, null, null);
    }

    @Test
    public void standInStoreLeavesUserUnpaidAndRevokesAStoredFlag() {
        premium = true;
        BillingManager billing = billing();
        billing.onResume();
        assertEquals("Purchase Canceled", ShadowToast.getTextOfLatestToast());
        billing.queryPurchases();
        assertFalse(billing.isPurchased());
        assertTrue(calls.contains("restart"));
        assertFalse(calls.contains("granted"));
    }

    @Test
    public void purchaseSignedWithAnotherKeyGrantsNothing() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        BillingClient.setTestPurchase(BillingClient.SkuType.SUBS, JSON, sign(keys, JSON), "subscription_per_year");
        BillingManager billing = billing();
        billing.queryPurchases();
        assertEquals("Error : Invalid Purchase", ShadowToast.getTextOfLatestToast());
        assertFalse(billing.isPurchased());
        assertFalse(calls.contains("granted") || calls.contains("deleteEvent"));
    }

    @Test
    public void verifyAcceptsOnlyTheSignedJson() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        String signature = sign(keys, JSON);
        assertTrue(Security.verify(publicKey, JSON, signature));
        assertFalse(Security.verify(publicKey, JSON.replace('0', '1'), signature));
    }
}
