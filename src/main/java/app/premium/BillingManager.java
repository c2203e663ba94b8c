/*
 * Sells and tracks premium access through the Play Billing client and decides whether ads are
 * shown. initBilling must run first, because it fills the known SKU list and builds the client
 * that queryPurchases, connectAndLaunch and handlePurchases use. Purchases arrive either through
 * onPurchasesUpdated after a billing flow or through queryPurchases on a fresh connection. Both
 * feed handlePurchases, which checks the signature, acknowledges new purchases and records premium
 * state and date through the EventService repository. isAdsRequired reads that state and date
 * back, and the listener and callback must be set before a grant or revoke reaches them.
 */
package app.premium;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import app.calendar.callback.RemoveListener;
import app.calendar.event.EventService;
import app.calendar.holder.DateHolder;
import app.calendar.holder.FlagHolder;
import app.calendar.settings.Helpers;
import app.calendar.settings.Settings;
import app.error.ExceptionLogger;
import app.util.CalendarUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener, PremiumManager {



    /**
     * buildSkuLists merges these SKUs with subscriptionSkus into knownSkus, and only purchases of
     * those five SKUs are acted on.
     */
    private final String[] premiumSkus = {
            "premium_version",
            "yearly_subscription"
    };
    private final String[] subscriptionSkus = {
            "monthly_subscription",
            "subscription_per_year",
            "yearly_real_subscription"
    };
    private final Activity activity;
    private final EventService repository;
    private final Settings preferences;
    private BillingClient billingClient;
    /**
     * Null until initBilling calls buildSkuLists; handlePurchases iterates over it, so it must be
     * filled before any purchase result is handled.
     */
    private ArrayList<String> knownSkus;
   private RemoveListener callback;

    /**
     * The only SKU that launchSubscriptionFlow offers; it is also listed in subscriptionSkus, so
     * purchases of it are recognised.
     */
    private final String yearlySku="subscription_per_year";

    private PremiumManager.PremiumListener premiumListener;


    /**
     * Runs when an acknowledgement finishes. Response code 0 is OK in the billing library, and
     * only then is premium stored and the listener told, so premiumListener must already be set.
     */
    AcknowledgePurchaseResponseListener purchaseListener = new AcknowledgePurchaseResponseListener() {
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

            if(billingResult.getResponseCode()==0)
            {
                setPremiumState(true);
                premiumListener.onPremiumGranted();
            }
        }
    };

    public BillingManager(Activity activity, EventService repository, Settings preferences) {
        this.activity = activity;
        this.repository = repository;
        this.preferences = preferences;
    }

    @Override
    public void setPurchaseListener(PremiumListener purchaseListener_) {
        premiumListener = purchaseListener_;
    }

    /**
     * Premium state is read through repository.isReady(); any failure there becomes an unchecked
     * exception that carries the stack trace text.
     */
    @Override
    public boolean isPurchased()  {
        try {
            return repository.isReady();
        } catch (Exception e) {
            throw new RuntimeException(Log.getStackTraceString(e));
        }
    }

    /**
     * The codes follow the billing library: 0 is OK, 7 means the item is already owned and 1 means
     * the user cancelled. For an item that is already owned, the account's subscriptions are
     * queried again and handled, so an existing subscription is still processed.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == 0 && list != null) {
            handlePurchases(list);
        } else if (billingResult.getResponseCode() == 7) {
            List<Purchase> purchases = billingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();
            if(purchases != null)
            {
                handlePurchases(purchases);
            }
        }else if (billingResult.getResponseCode() == 1) {

            Toast.makeText(activity,"Purchase Canceled",Toast.LENGTH_SHORT).show();

        }else {

            Toast.makeText(activity,"Error "+billingResult.getDebugMessage(),Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void setCallback(RemoveListener callback) {
        this.callback = callback;
    }

    /**
     * Ads show when premium is not stored, when it is stored but more than 32 days old, or when
     * the resume counter exceeds 10. For example, a purchase stored 10 days ago with a counter of
     * 11 still shows ads, because isUsageOverLimit alone is enough.
     */
    @Override
    public boolean isAdsRequired() {
        return !isPurchased() || isPurchased() && isSubscriptionExpired() || isUsageOverLimit();
    }

    /**
     * The test is strictly greater than 10, so a counter of exactly 10 is still within the limit.
     */
    private boolean isUsageOverLimit() {
        return preferences.getOnResumeCalledCounter() > 10;
    }

    /**
     * Connects the client that initBilling built and, once setup succeeds, merges in-app and
     * subscription purchases into one list.
     */
    @Override
    public void queryPurchases() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if(billingResult.getResponseCode()==0) {
                    List<Purchase> purchase = billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
                    List<Purchase> purchase1 = billingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();
                    List<Purchase> purchases=new ArrayList<>();

                    if(purchase!=null)
                        purchases.addAll(purchase);
                    if(purchase1!=null)
                        purchases.addAll(purchase1);

                    // With no purchases at all, stored premium is revoked and callback.onRemove is
                    // called, so setCallback must have run. When no premium is stored, nothing
                    // changes.
                    if(purchases.size()>0)
                        handlePurchases(purchases);
                    else {
                        if(isPurchased()) {
                            revokePremium();
                            callback.onRemove();
                        }
                    }

                }
            }
            @Override
            public void onBillingServiceDisconnected() {

            }
        });

    }

    /**
     * The public key is chosen by the stored calendar country. A country not listed throws inside
     * the try, and that or any exception from Security.verify yields false, so every purchase made
     * under such a setting is rejected.
     */
    private boolean verifySignature(String purchaseData, String signature) {
        try {
            String publicKey;
            int country = preferences.getCalendarCountry();
            switch (country) {
                case 70:
                    publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwogPWwl8k4BC1v0Ykn8lxva7oO6mXvrSGstSNFCjflZG6Fiu960nUWnHmyoxDsVxzM5nmmGhTXvD9+iO+MMIdskKjaHVdVC4Efk/XxEM3aB+Z/f5T3oUespIoRxf7hLg9F4xRMQTNI1MtJGvwrKDt2kBrHSedBZ8oKOhUQFvC2LBkJ04xSd0CNKbAVjHnf7IN8SH2UAPQW5ITigy9hqLdIhs0zaRmk1MfrEmtprbvABro923dZEZFOZknKN8f4WKu5t8kFDiC4PidNnSCEO5QnVteri6CAqpO61lRyxqr5aRnx9H3nrJ6IljaY4m2F7CD2JACUdP3nUgE6J7dpXWuwIDAQAB";
                    break;
                case 76:
                    publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAwr+EYYqqx9D+7Bng42zUu6Hz+d8TruyvBJN0uEJsMCSNRbeCtUHYBNPsI3vDQAubelcb8/8sLplaW7OwhmLFr1o2d01nvj5+ZYeiBIeVW/xK7yDYq4oboutYOjb92snp4MFOODespZP0Jx+fffClxdntqkMKSFnQT5HebCbZhBNSgAetDhkdVQJ48vFT926gUjSs80/2GHOXl9hn7HG9bhKsx+IN4JWQtR89AZmhVIC/k9rK9rS0dYywb22TBXJDkTG0Kd4fghUBF+YNCeq7y9tl2wkQr4Kt2qi53A9iA9b9Eej5ll+0OdR+HcatsCkvAwCdZAPVFAOydZC6RvdN7QIDAQAB";
                    break;
                case 77:
                    publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmSWj3rc9IGlQeSilYjkSwPob8KWqfbGNJvFIXe0/d1qLFoudng2St29kN9Ypo6m54cCtJCpORO8qmKfWz2xDCV7WrcAzYSm/oy+p8EwGm770szjHIMtxOdwLSueecXsOqENi3i5RJ/hq3SANB1j5ImBvg0wW2j1/+rV8WUmKvlQjMdB2zGHFLFdq48dKD5YZfHQcJ4vq1vev+libvZOJbU6mzS23FZZjNqKEEiFWy0hMYcqN31LZTwz2+vi5raqz4c1cqueWJH84Jl9JocuwFVAyeiPmbmVRemy5/S70P02hEtHe2sQfu++Isdhi069va19644OtopHjX+FVCQVi+QIDAQAB";
                    break;
                case 78:
                    publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAhmCBuK5xWq1adOBA60tMi05fXIS1zkFd0806FCARgllErNNHhhXuY9VlZkCUMX9dwe7Hy5T0CLyoDgb6G00DtRegUEHdt71j9PmT1GbftOd/kTs4jtj754wNwwaKaowPz5MJwvWGLvbWHSnxRdp6XaMDr7ucxV5MtOBSSk6kQpFb2UwAaGK7BaWzwlSK2mMLsARf9g7U/YtgAYNflMgdZ1aaOuFQzdMCHAneAebfd55dhx0lFqsFennt5h0JmOM2G/fOYVwKPhKgpiW1/+bn7adSHnyjCabJOI8tUDK8q4tqqikDRLC/YikPzS61RavVs5cwgjZWdvHHyMx//o/pswIDAQAB";
                    break;
                case 79:
                    publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAmjHEYSLXlxPpolWWP0QHr74jihd5RGe+ieKu8v/uvQwX9haqZf9l/nAknf3kZfgvybnYbx5q8bGF6XJiRwLwP1Do9bECP6Bh/ZyctMsYisLW5u00HEHo75cHgdxEZN8q3OlwbLmdh6JZIXLg/FMRizSIC+sANSCfRuvi1ObpYf70L97AFv3eeE1DvUTUGCHNofphDjHjfbq1BE9DmmR4Imf9TaL+lZsZybNRaGdHkNWLeGNJES79aBJJ1xoAGuvAu7rDt2EJlkv3cU2q292mIQYh/iti1gplm0SK7f+pMpPYbFnP9EulepatJrpRQjJEvEmQM3RpBQWDt9BjFmoTvQIDAQAB";
                    break;
                case 101:
                    publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA2Hl4eJRMxpheiHq/Uo/GebBGux8m/3yC/GcjKNkO8vaW9ml0Y0flvyTS6xEt8JSqloWlHBwGHnD7mdM9+Es6a+GBXu6uD5aXoRuGNop/XTei6VHKWDD2BfFPLoHMqKEx+COMKk57N080s6fgkLmfBUupR34zFZZtXeq2eAFnRjorlOyfNmjL5Fo2feaHG6QemXld1nHGk2keJpYd33gVWIvz411T8mHksy3AgD207L+G27EQl9TSth6yodfW1f8oFh0rbPz43Ics2goB0gfSvAB5AtUMt5/XXf6MtiACdWcINKDkvWQfnAklywxX+zCzcgXDPurH3jvSmqsby6q8FQIDAQAB";
                    break;
                case 102:
                    publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAu9zZ1zmxhEmhoCXjF25VZCZyrUZiCPdNitwDLxTJ2QMtmjuU5DpktP20z2Xif+haCUC2E4gt4FKHoxtrHFYhIkkAxrTH0/R4/Vt/c88nIDPjSpZB2k1cXSBQjaNOij3xyzzt07hxAQvpR+W6BsA0C7iXjE6LKTx0vfm9pUhODhS8dUe8BIQrieKX8Bn9pGcD94pJyCV60x0NLNWOkxPiT9WD9FOtyJCxZmPJiWjWCAe7oLHEqywyVf3buqvcC0OaQj43wYP99dIARRQti0k+npqADVukfHuM+NYZ5jeg9twVgFR9k9h6NSZrtLeXvJ+7k5O0HD/LDmrW5yZJeJRDrQIDAQAB";
                    break;
                case 103:
                    publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAnTJQbzUTWzxay6H9Ak6PdZFPENw7YAPOR8ASFNY+8dqEJQZ4xL9PHyk4bH8B6hCn/HtfJENAwFVwQ/V10MLMxI+ZRhF6bZmDcbyWwZFjtFqLu54opgMvtNQZGsIbokPFBYJkaVEk6PBxKK9RgWw+r7SHJeA/yQbEjEhtZV/UFAt9rgJMhpiZYwjZkxqr23a2HCaQKQu/KE4/nlnJ/7JoiURYTvHrc6xnzpidnfIwrO8ruTmFYTMhCytz73MUFR1FGK6dpxrYqxrUhPSz4cGGieKd/bezcy+sI8yQ3zGbx4xkxyy9Q1MB/decc+ZLf/ocoH7m32uiGU9PelU3ptPmBwIDAQAB";
                    break;
                case 104:
                    publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEApqChGBanh9BSRa41ChDmYKD0JOUNaNIYYK05M9GkFSF3XH4DAt5BSnjfQ3XVGttDnhHua0Zn9OJ1Qjh39mu5TcrOm3GXR1um508H48Vus5ETWfOPxHdM1AEeSIv0ndZW6nRMv8d0vpNZ6wkGwui9l03iyi8403Ayw7EmiZtofS523NL5Kpn47f4yG6c811uMZeoe+pvCszE+SxAlXGXlpP6hXur/XplUfI1VdBf4Bl6hoMsmMUWXywmdSVDSpNkRK8TADjABgF7fd6fsLgh47sJCLSVTEi+om4EmUbvodc8TaaipwxJrL3+6ufHUOSnxaPm0ef/DRmi35+jKsaiWiQIDAQAB";
                    break;
                default:
                    throw new Exception("Choice is not implemented");
            }

            return Security.verify(publicKey, purchaseData, signature);

        } catch (Exception e) {
            return false;
        }

    }



    /**
     * Reads the same state as isPurchased; handlePurchases uses it to avoid granting premium again
     * when it is already recorded.
     */
    private boolean readPurchaseStatus() {
        try {
            return repository.isReady();
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
            throw new RuntimeException("getPurchaseValueStatus: my error");
        }
    }


    /**
     * Returns the date read through repository.getLastUpdated, and falls through to null only if
     * ExceptionLogger.logAndRethrow returns without throwing.
     */
    public Date getPurchaseDate() {
        try {
            return repository.getLastUpdated();
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
        return null;
    }

    /**
     * Each purchase is compared with every known SKU. Only a match in PURCHASED, PENDING or
     * UNSPECIFIED_STATE is acted on, and a purchase with an unknown SKU is skipped without notice.
     */
    void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            for (String sku : knownSkus) {
                if (sku.equals(purchase.getSku()) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // A failed signature check returns from the whole method, so purchases later
                    // in the list are not handled in this pass.
                    if (!verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {

                        Toast.makeText(activity,"Error : Invalid Purchase",Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // A new purchase is acknowledged first; premium is recorded only in
                    // purchaseListener, once the acknowledgement comes back OK.
                    if(!purchase.isAcknowledged())  //not acknowledged
                    {

                        AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                        billingClient.acknowledgePurchase(acknowledgeParams,purchaseListener);

                    }
                    else
                    {
                        // An already acknowledged purchase grants premium only when none is stored
                        // yet, so repeated queries do not call onPremiumGranted every time.
                        if(!readPurchaseStatus()) {
                            setPremiumState(true);
                            premiumListener.onPremiumGranted();
                        }
                    }
                } else if (sku.equals(purchase.getSku()) && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    Toast.makeText(activity,"Purchase is Pending. Please complete Transaction",Toast.LENGTH_SHORT).show();
                } else if (sku.equals(purchase.getSku()) && purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
                    Toast.makeText(activity,"Purchase Status Unknown",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Builds a new list each time, so calling initBilling twice does not duplicate entries.
     */
    private void buildSkuLists() {
        knownSkus = new ArrayList<>();
        for (String sku : premiumSkus) {
            knownSkus.add(sku);
        }
        for (String sku : subscriptionSkus) {
            knownSkus.add(sku);
        }
    }

    /**
     * Wraps the flag in a FlagHolder and passes it to repository.deleteEvent; any failure
     * propagates to the caller.
     */
    public void savePremiumState(boolean premiumState) throws Exception {
        repository.deleteEvent(new FlagHolder(premiumState));
    }

    private void setPremiumState(boolean premiumState) {
        if (premiumState)
            grantPremium();
        else
            grantPremium();
    }

    /**
     * Wraps the date in a DateHolder for repository.deleteEventById; getPurchaseDate later reads a
     * date through repository.getLastUpdated.
     */
    public void savePurchaseDate(Date purchaseDate) {
        try {
            repository.deleteEventById(new DateHolder(purchaseDate));
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    /**
     * Counts as expired once 32 days have passed since the stored date. For example, a date stored
     * on day 0 gives day 32, and any moment after that counts as expired.
     */
    public boolean isSubscriptionExpired() {
        Date now = new Date();
        return CalendarUtils.addDays(getPurchaseDate(), 32).before(now);
    }

    /**
     * Queries details only for yearlySku as a subscription and launches the flow for the first
     * result. The outcome arrives later in onPurchasesUpdated, because this class is the client's
     * listener.
     */
    private void launchSubscriptionFlow() {

        List<String> skuList = new ArrayList<> ();
        skuList.add(yearlySku);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);


        // The installed billing service must support subscriptions before details are queried;
        // otherwise only a toast is shown.
        if (billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode() == BillingClient.BillingResponseCode.OK) {

            billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                        if(skuDetailsList!=null&&skuDetailsList.size()>0)
                        {
                            BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetailsList.get(0))
                                    .build();

                            billingClient.launchBillingFlow(activity, purchaseParams);

                        }
                        else
                            Toast.makeText(activity,"Item not Found", Toast.LENGTH_SHORT).show();


                    }
                    else
                        Toast.makeText(activity," Error "+billingResult.getDebugMessage(), Toast.LENGTH_SHORT).show();

                }
            });
        }

        else
            // Sub not supported
        {

            Toast.makeText(activity,"Sorry Subscription not Supported. Please Update Play Store",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reuses the client when it is connected. Otherwise it builds a new client with this class as
     * listener and starts the flow after setup succeeds. billingClient must already be non-null,
     * so initBilling has to run first.
     */
    public void connectAndLaunch() {

        if(billingClient.isReady())
            launchSubscriptionFlow();

        else {
            billingClient = BillingClient.newBuilder(activity)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        launchSubscriptionFlow();
                    } else {
                        Toast.makeText(activity,"Error "+billingResult.getDebugMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                    Toast.makeText(activity,"Service Disconnected ",Toast.LENGTH_SHORT).show();

                }

            });
        }


    }

    /**
     * Stores false as the premium state; the stored purchase date is left as it was.
     */
    public void revokePremium() {
        try {
            savePremiumState(false);
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    /**
     * Stores true and the current date as the purchase date, so the 32-day window in
     * isSubscriptionExpired starts at grant time, not at the store's purchase time.
     */
    public void grantPremium() {
        try {
            savePremiumState(true);
            savePurchaseDate(Helpers.currentDate());
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    /**
     * Must run before any other billing call. It fills knownSkus and builds the client but does
     * not connect; queryPurchases and connectAndLaunch open the connection.
     */
    @Override
    public void initBilling() {
        buildSkuLists();

        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
    }

    /**
     * Every resume goes through connectAndLaunch, so the subscription purchase flow starts on each
     * resume once setup succeeds.
     */
    @Override
    public void onResume() {
            connectAndLaunch();
    }


}
