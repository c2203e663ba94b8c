/*
 * Offers reminder choices produced by ReminderUtils. Tapping a row only records the choice and
 * shows its text; pressing the choose button returns it to the target fragment and closes the
 * dialog. An optional START_DATETIME argument turns on hour-based options and is passed to
 * ReminderUtils along with that flag.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.ui.adapter.ReminderAdapter;
import app.ui.error.ErrorDisplay;

import com.an.picturecalendar.ui.notification.ReminderItem;
import com.an.picturecalendar.ui.notification.ReminderUtils;
import com.nerenaapps.za.calendar.R;

import java.util.ArrayList;
import java.util.Date;

public class ReminderDialog extends DialogFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private View rootView;
    /**
     * Stays null until a row is tapped; returnSelection refuses to return while it is null.
     */
    private ReminderItem selectedReminder = null;
    private ArrayList<ReminderItem> reminders;

    private void returnSelection() {
        if (selectedReminder == null) {
            // ErrorDisplay receives the string resource id, not the resolved text.
            int mustChooseStr = R.string.an_alternative_must_first_be_chosen;
            ErrorDisplay.showError(mustChooseStr, null);
            return;
        }

        Intent returnIntent = new Intent();
        // The key includes a trailing space, and the receiver must read the item back with exactly
        // this string.
        returnIntent.putExtra("REMINDER_ITEM ", selectedReminder);
        getTargetFragment().onActivityResult(getTargetRequestCode(),
                Activity.RESULT_OK, returnIntent);
        getDialog().dismiss();
    }

    private ImageButton getChooseButton() {
        return (ImageButton) rootView.findViewById(R.id.imgBtnChooseReminder);
    }

    private ListView getListView() {
        return (ListView) rootView.findViewById(R.id.lstReminderItems);
    }

    private TextView getChosenLabel() {
        return (TextView) rootView.findViewById(R.id.tvChosenReminder);
    }

    private void setupListeners() {
        getListView().setOnItemClickListener(this);
        getChooseButton().setOnClickListener(this);
        loadArguments();
    }

    private void loadArguments() {
        Date startDateTime = null;
        Bundle args = getArguments();

        if (args != null) {
            // A missing argument or key leaves the start time null.
            startDateTime = (Date) args.get("START_DATETIME");
        }

        // For example, an absent START_DATETIME gives includeHours false, and getReminderOptions
        // is called with false and null.
        boolean includeHours = startDateTime != null;
        reminders = ReminderUtils.getReminderOptions(includeHours, startDateTime);
        populateList(reminders);
    }

    private void populateList(ArrayList<ReminderItem> items) {
        ReminderAdapter listAdapter = new ReminderAdapter(getActivity(), items);
        getListView().setAdapter(listAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v == rootView.findViewById(R.id.imgBtnChooseReminder))
            returnSelection();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragmentdialog_reminder, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupListeners();

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // The index is valid in reminders because the adapter was built from the same list.
        selectedReminder = reminders.get(index);
        getChosenLabel().setText(selectedReminder.getText());
    }
}
