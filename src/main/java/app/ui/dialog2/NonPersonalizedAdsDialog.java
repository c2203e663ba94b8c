/*
 * Shows a non-cancelable notice with one OK button and saves the non-personalized ads choice when
 * it is tapped. initView inflates the layout and registers the click. On OK, personalized ads are
 * stored as off and consent as given, and then the RemoveListener is called. No method here
 * dismisses the dialog, so closing it happens outside this class.
 */
package app.ui.dialog2;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import app.calendar.callback.RemoveListener;
import app.calendar.settings.PreferenceSettings;
import app.calendar.settings.Settings;
import app.error.ExceptionLogger;

import com.nerenaapps.za.calendar.R;

/**
 * Shows the "ads will not be personalized" message dialog.
 *
 */
public class NonPersonalizedAdsDialog extends AlertDialog implements View.OnClickListener
{

    private final Context context;
    private View view;

    public NonPersonalizedAdsDialog(Context context)
    {
        super(context);
        this.context = context;
    }

    private Button getOkButton()
    {
        return (Button) this.view.findViewById(R.id.btnOk);
    }

    /**
     * Builds the settings from the dialog's own getContext rather than the stored context field.
     * Both values are saved before the listener runs, and any exception, including one from the
     * listener, goes to ExceptionLogger.logAndRethrow.
     */
    private void acceptNonPersonalizedAds()
    {
        try
        {
            Settings settings = new PreferenceSettings(this.getContext());
            settings.setShouldShowPersonalizedAds(false);
            settings.setHasMadeAdConsent(true);

            this.listener.onRemove();
        } catch (Exception e)
        {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    private RemoveListener listener;

    public void initView()
    {
        this.view = LayoutInflater.from(this.context).inflate(R.layout.dialog_non_personalized_ads_will_be_shown, null);
        setView(this.view);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.getOkButton().setOnClickListener(this);
    }

    public void setListener(RemoveListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(View view)
    {
        if (view == this.view.findViewById(R.id.btnOk))
        {
            acceptNonPersonalizedAds();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The title feature has to be requested before super.onCreate adds the dialog content.
        if (this.getWindow() == null)
        {
            throw new RuntimeException("getWindow is null!");
        }

        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}
