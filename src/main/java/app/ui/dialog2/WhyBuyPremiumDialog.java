/*
 * Shows a non-cancelable explanation of the premium version with one OK button. initView inflates
 * the layout and registers the click. The OK handler checks the stored flag for this notice to
 * decide whether the RemoveListener is notified. In either case it dismisses the dialog.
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

public class WhyBuyPremiumDialog extends AlertDialog implements View.OnClickListener
{

    private final Context context;

    public WhyBuyPremiumDialog(Context context)
    {
        super(context);

        this.context = context;
    }

    private Button getOkButton()
    {
        return (Button) this.view.findViewById(R.id.btnOk);
    }

    /**
     * Branches on the stored flag. If it is still set, the flag is cleared, the dialog is
     * dismissed and the listener is notified. If it is already clear, the dialog is only dismissed
     * and the listener is not called. So the listener fires only on the tap that clears the flag,
     * and it may stay unset when the flag is known to be clear. Exceptions go to
     * ExceptionLogger.logAndRethrow.
     */
    private void onOkClicked()
    {
        try
        {
            final Settings settings = new PreferenceSettings(this.context);
            if (settings.shouldShowWhyBuyPremiumVersion())
            {
                settings.setShouldShowWhyBuyPremiumVersion(false);

                dismiss();

                this.listener.onRemove();
            }
            else
            {
                dismiss();
            }
        } catch (Exception e)
        {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    private RemoveListener listener;

    private View view;

    public void initView()
    {
        this.view = LayoutInflater.from(this.context).inflate(R.layout.dialog_why_buy_premium_version, null);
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
            onOkClicked();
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
