/*
 * Shows a non-cancelable terms notice with a button to view the terms and an OK button. initView
 * inflates the layout and registers both buttons. OK clears the stored not-responsible notice
 * flag, dismisses the dialog and calls the DismissListener. The terms button opens a browser and
 * calls the RemoveListener without dismissing. Each listener must be set before its button can be
 * tapped.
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

import app.calendar.callback.DismissListener;
import app.calendar.callback.RemoveListener;
import app.calendar.settings.PreferenceSettings;

import com.nerenaapps.za.calendar.R;

public class TermsOfServiceDialog extends AlertDialog implements View.OnClickListener
{

    private final Context context;

    public TermsOfServiceDialog(Context context)
    {
        super(context);

        this.context = context;
    }

    private Button getOkButton()
    {
        return (Button) this.view.findViewById(R.id.btnOk);
    }

    private DismissListener acceptListener;

    /**
     * The flag is saved before dismiss and before the listener runs, so a listener that checks it
     * already sees it cleared.
     */
    private void onAcceptClicked()
    {
        final PreferenceSettings settings = new PreferenceSettings(this.context);
        settings.setShowInfoCreatorNotResponsible(false);

        dismiss();

        this.acceptListener.onDismiss();
    }


    private Button getTermsButton()
    {
        return (Button) this.view.findViewById(R.id.btnTermsOfService);
    }

    private RemoveListener listener;

    /**
     * Starts an ACTION_VIEW intent for the URL in the privacy_policy_url string resource, then
     * calls the RemoveListener. The dialog itself stays showing.
     */
    private void openTermsOfService()
    {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.context.getString(R.string.privacy_policy_url)));
        this.context.startActivity(browserIntent);

        this.listener.onRemove();
    }

    private View view;

    public void initView()
    {
        this.view = LayoutInflater.from(this.context).inflate(R.layout.dialog_terms_of_service, null);
        setView(this.view);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.getTermsButton().setOnClickListener(this);
        this.getOkButton().setOnClickListener(this);
    }

    public void setAcceptListener(DismissListener listener)
    {
        this.acceptListener = listener;
    }

    public void setListener(RemoveListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(View view)
    {
        if (view == this.view.findViewById(R.id.btnTermsOfService))
        {
            openTermsOfService();
        } else if (view==this.view.findViewById(R.id.btnOk))
        {
            onAcceptClicked();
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
