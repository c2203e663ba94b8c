package app.premium;

import app.calendar.callback.RemoveListener;

/**
 * Contract for the premium component: set the listener and remove callback, call initBilling
 * before queryPurchases or onResume, then ask isAdsRequired or isPurchased.
 */
public interface PremiumManager {

    interface PremiumListener
    {
        void onPremiumGranted();
    }
    void setPurchaseListener(PremiumManager.PremiumListener purchaseListener_);
    boolean isPurchased();
    void setCallback(RemoveListener callback);
    boolean isAdsRequired();
    void queryPurchases();
    void initBilling();
    void onResume();


}
