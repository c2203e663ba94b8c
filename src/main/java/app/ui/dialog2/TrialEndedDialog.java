/*
 * Shows a non-cancelable trial-ended prompt with Buy and No buttons. The constructor builds the
 * view itself through a private initView, so the dialog is ready to show right after construction
 * and callers only need to set the EditListener. Both buttons first clear the stored trial-ended
 * flag. Buy then calls the listener and leaves the dialog open, while No only dismisses it.
 */
package app.ui.dialog2;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import app.calendar.callback.EditListener;
import app.calendar.settings.PreferenceSettings;

import com.nerenaapps.za.calendar.R;

/**
 * Shows the trial version has ended dialog.
 */
public class TrialEndedDialog extends AlertDialog implements View.OnClickListener
{

    private final Context context;
    private View view;
    
    public TrialEndedDialog(Context context)
    {
        super(context);
        this.context = context;
        // context must be assigned before this call, because initView inflates the layout through
        // it.
        initView();
    }

    private Button getBuyButton()
    {
        return (Button) this.view.findViewById(R.id.btnBuy);
    }

    private Button getNoButton()
    {
        return (Button) this.view.findViewById(R.id.btnNo);
    }

    private EditListener callback;

    /**
     * Buy does not dismiss the dialog, so whatever happens next is up to the listener. setCallback
     * must have been called before the tap.
     */
    private void onBuyClicked()
    {
        new PreferenceSettings(getContext()).setShouldShowTestTrialPeriodHasEndedDialog(false);

        this.callback.onEdit();
    }

    /**
     * No path here calls the EditListener, so declining needs no callback.
     */
    private void onNoClicked()
    {
        new PreferenceSettings(getContext()).setShouldShowTestTrialPeriodHasEndedDialog(false);

        dismiss();
    }

    private void initView()
    {
        this.view = LayoutInflater.from(this.context).inflate(R.layout.dialog_trial_period_has_ended, null);
        setView(this.view);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.getBuyButton().setOnClickListener(this);
        this.getNoButton().setOnClickListener(this);
    }

    public void setCallback(EditListener callback)
    {
        this.callback = callback;
    }

    @Override
    public void onClick(View view)
    {
        if (view == this.view.findViewById(R.id.btnBuy))
        {
            onBuyClicked();
        }
        else if (view == this.view.findViewById(R.id.btnNo))
        {
            onNoClicked();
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
