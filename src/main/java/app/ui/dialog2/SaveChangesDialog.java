/*
 * Asks a yes/no question about saving changes in a non-cancelable dialog. initView inflates the
 * layout and registers both buttons. Each button dismisses the dialog and then calls its own
 * listener: Yes calls the ReloadListener and No calls the CancelListener. Nothing is saved or
 * discarded in this class, so that work is done by those listeners, and both must be set before
 * the user can tap.
 */
package app.ui.dialog2;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import app.calendar.callback.CancelListener;
import app.calendar.callback.ReloadListener;

import com.nerenaapps.za.calendar.R;

public class SaveChangesDialog extends AlertDialog implements View.OnClickListener
{

    private final Context context;
    private View view;

    public SaveChangesDialog(Context context)
    {
        super(context);

        this.context = context;
    }

    private Button getNoButton()
    {
        return (Button) this.view.findViewById(R.id.btnChooseNo);
    }

    private Button getYesButton()
    {
        return (Button) this.view.findViewById(R.id.btnChooseYes);
    }

    /**
     * The dialog is dismissed before the callback so the listener runs with it already gone. "No"
     * is routed to the discard listener.
     */
    private void onNoClicked()
    {
        dismiss();
        discardListener.onCancel();
    }

    /**
     * "Yes" is routed to the save listener, after dismissing.
     */
    private void onYesClicked()
    {
        dismiss();
        saveListener.onReload();
    }

    /**
     * The two listeners have separate types, so the caller can tell the answers apart. Each one is
     * called only from its own button's handler.
     */
    private ReloadListener saveListener;
    private CancelListener discardListener;

    public void initView()
    {
        this.view = LayoutInflater.from(this.context).inflate(R.layout.dialog_save_changes, null);
        setView(this.view);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.getYesButton().setOnClickListener(this);
        this.getNoButton().setOnClickListener(this);
    }

    public void setSaveListener(ReloadListener listener)
    {
        this.saveListener = listener;
    }

    public void setDiscardListener(CancelListener listener)
    {
        this.discardListener = listener;
    }

    @Override
    public void onClick(View view)
    {
        // Each button is matched by identity with the child found by id. The branches exclude each
        // other, so one tap triggers exactly one listener.
        if (view == this.view.findViewById(R.id.btnChooseNo))
        {
            onNoClicked();
        }
        else if (view == this.view.findViewById(R.id.btnChooseYes))
        {
            onYesClicked();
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
