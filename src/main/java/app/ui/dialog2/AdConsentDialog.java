/*
 * Shows a non-cancelable ad consent choice and sends each tap to one outcome. initView must run
 * before the dialog is shown: it inflates the layout, installs it with setView and makes this
 * object the click handler for the three buttons and the learn-more text. Every getter reads the
 * inflated view, so none of them works before initView. The two ad choices save the consent
 * settings and then call the RemoveListener, the no-ads choice only calls the EditListener, and
 * the learn-more text opens a browser. No method here calls dismiss, so closing the dialog after a
 * choice happens outside this class.
 */
package app.ui.dialog2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.calendar.callback.EditListener;
import app.calendar.callback.RemoveListener;
import app.calendar.settings.PreferenceSettings;
import app.calendar.settings.Settings;

import com.nerenaapps.za.calendar.R;

/**
 * Lets the user choose between personalized ads, non-personalized ads or no ads.
 *
 */
public class AdConsentDialog extends AlertDialog implements View.OnClickListener
{

    private final Context context;
    /**
     * Root of the inflated layout. It is null until initView runs, and onClick looks up each child
     * in it by id to tell which one was tapped.
     */
    private View view;

    public AdConsentDialog(Context context)
    {
        super(context);
        this.context = context;
    }

    private Button getIrrelevantAdsButton()
    {
        return (Button) this.view.findViewById(R.id.btnChooseShowIrrelevantAds);
    }

    private Button getRelevantAdsButton()
    {
        return (Button) this.view.findViewById(R.id.btnChooseShowRelevantAds);
    }

    private Button getNoAdsButton()
    {
        return (Button) this.view.findViewById(R.id.btnChooseShowNoAds);
    }

    private TextView getLearnMoreText()
    {
        return (TextView) this.view.findViewById(R.id.tvLearnHowDataIsUsed);
    }

    /**
     * Builds an ACTION_VIEW intent for the URL in the privacy_policy_url string resource and
     * starts it from the stored context. The dialog stays showing behind the browser.
     */
    private void openPrivacyPolicy()
    {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.context.getString(R.string.privacy_policy_url)));
        this.context.startActivity(browserIntent);
    }

    /**
     * Saves personalized ads as off and consent as given before notifying the listener, so the
     * listener can already read both stored values. setListener must have been called before the
     * user can tap.
     */
    private void chooseIrrelevantAds()
    {
        Settings settings = new PreferenceSettings(this.context);
        settings.setShouldShowPersonalizedAds(false);
        settings.setHasMadeAdConsent(true);
        this.listener.onRemove();
    }

    /**
     * Same steps as chooseIrrelevantAds, except that personalized ads are stored as wanted.
     */
    private void chooseRelevantAds()
    {
        Settings settings = new PreferenceSettings(this.context);
        settings.setShouldShowPersonalizedAds(true);
        settings.setHasMadeAdConsent(true);

        this.listener.onRemove();
    }

    /**
     * The RemoveListener is called after either ad choice is saved. choiceCallback is called only
     * for the no-ads choice, and that path writes no settings.
     */
    private RemoveListener listener;
    private EditListener choiceCallback;

    public void initView()
    {
        this.view = LayoutInflater.from(this.context).inflate(R.layout.dialog_ad_consent, null);
        setView(this.view);

        // Back presses and taps outside cannot close the dialog, so the user has to make one of
        // the listed choices.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.getRelevantAdsButton().setOnClickListener(this);
        this.getIrrelevantAdsButton().setOnClickListener(this);
        this.getNoAdsButton().setOnClickListener(this);
        this.getLearnMoreText().setOnClickListener(this);
    }

    public void setListener(RemoveListener listener)
    {
        this.listener = listener;
    }

    public void setChoiceCallback(EditListener callback)
    {
        this.choiceCallback = callback;
    }

    @Override
    public void onClick(View view)
    {
        // Compares the clicked view by identity against each child found by id in the inflated
        // layout. A view that matches none of them is ignored.
        if (view == this.view.findViewById(R.id.btnChooseShowRelevantAds))
        {
            chooseRelevantAds();
        }
        else if (view == this.view.findViewById(R.id.btnChooseShowIrrelevantAds))
        {
            chooseIrrelevantAds();
        } else if (view == this.view.findViewById(R.id.btnChooseShowNoAds))
        {
            this.choiceCallback.onEdit();
        }
        else if (view == this.view.findViewById(R.id.tvLearnHowDataIsUsed))
        {
            openPrivacyPolicy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // requestFeature must run before super.onCreate, because AlertDialog installs its content
        // there and Android rejects feature requests once content exists. The null check turns a
        // missing window into an explicit error.
        if (this.getWindow() == null)
        {
            throw new RuntimeException("getWindow is null!");
        }

        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}
