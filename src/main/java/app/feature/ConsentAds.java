/*
 * Shows the two consent dialogs for ads and hands each the listeners given at construction, so
 * both report a stored choice through the same remove listener.
 */
package app.feature;

import android.content.Context;

import app.calendar.callback.EditListener;
import app.calendar.callback.RemoveListener;
import app.ui.dialog2.AdConsentDialog;
import app.ui.dialog2.NonPersonalizedAdsDialog;

/**
 * The ad consent: asked once at startup, and withdrawn from the drawer. A stored choice is handed
 * on to the remove listener (the activity restarts); "no ads" goes to the edit listener (buy).
 */
public class ConsentAds {

    private final Context context;
    private final RemoveListener listener;
    private final EditListener buyListener;

    public ConsentAds(Context context, RemoveListener listener, EditListener buyListener) {
        this.context = context;
        this.listener = listener;
        this.buyListener = buyListener;
    }

    public void requestConsent() {
        // The listeners are set before initView and show, so they are in place before the dialog
        // appears.
        AdConsentDialog dialog = new AdConsentDialog(context);
        dialog.setListener(listener);
        dialog.setChoiceCallback(buyListener);
        dialog.initView();
        dialog.show();
    }

    public void showAdsDialog() {
        // The withdraw dialog gets no buy callback; only the startup dialog offers the no-ads
        // choice.
        NonPersonalizedAdsDialog dialog = new NonPersonalizedAdsDialog(context);
        dialog.setListener(listener);
        dialog.initView();
        dialog.show();
    }
}
