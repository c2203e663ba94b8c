/*
 * Builds the app's settings screen and stores each choice the user makes through a Settings
 * object. onCreateView inflates the layout, and initViews then creates the settings store and the
 * event service before it fills each row or hides it. Tapping a row opens a dialog whose target is
 * this fragment. The dialog's result comes back through onActivityResult, keyed by request code,
 * and the matching handler saves the value at once and refreshes the row's label. Only the
 * hour-clock checkbox waits for the save button, which stores it and then asks the host
 * BaseActivity to navigate away.
 */
package app.calendar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.an.picturecalendar.ui.activities.BaseActivity;
import com.an.picturecalendar.ui.notification.ReminderItem;
import com.an.picturecalendar.ui.notification.ReminderUtils;
import com.nerenaapps.za.calendar.R;

import app.calendar.callback.ConfirmListener;
import app.calendar.event.EventService;
import app.calendar.event.EventServiceFactory;
import app.calendar.settings.AppState;
import app.calendar.settings.PreferenceSettings;
import app.calendar.settings.Settings;
import app.error.DateUtils;
import app.error.ExceptionLogger;
import app.feature.AppRestarter;
import app.holidays.CountryHolidayRulesFactory;
import app.holidays.LanguageLabels;
import app.result.StatusMessage;
import app.ui.dialog.MenuDialog;
import app.ui.dialog.ReminderDialog;
import app.ui.dialog.TimePickerDialogFragment;
import app.ui.dialog2.ChooseLanguageDialog;

import java.util.ArrayList;
import java.util.Date;

public class SettingsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Inflated layout root. Every view getter below looks its view up here, so it must be set
     * before initViews or any getter runs.
     */
    private View rootView3;
    /**
     * Today's date carrying the default start hour and minute. updateStartTimeText sets it, the
     * time picker opens on it, and onStartTimeResult rewrites its time.
     */
    private Date startTime;
    /**
     * Default reminder in minutes, as loaded from settings or as worked out from the item picked
     * in the reminder dialog.
     */
    private int reminderType;
    private Settings settings;
    private EventService subscriptionManager;

    private CheckBox getHourClockCheckBox() {
        return (CheckBox) rootView3.findViewById(R.id.cbHourClock);
    }

    private ImageButton getSaveButton() {
        return (ImageButton) rootView3.findViewById(R.id.imgBtnSaveSettings);
    }

    private LinearLayout getAutoSetEndLayout() {
        return (LinearLayout) rootView3.findViewById(R.id.llAutoSetEndTime);
    }

    private LinearLayout getAutoSuggestLayout() {
        return (LinearLayout) rootView3.findViewById(R.id.llAutoSuggestStartTimeAndEndTime);
    }

    private LinearLayout getDefaultReminderLayout() {
        return (LinearLayout) rootView3.findViewById(R.id.llDefaultReminder);
    }

    private LinearLayout getDefaultStartTimeLayout() {
        return (LinearLayout) rootView3.findViewById(R.id.llDefaultStartTime);
    }

    private LinearLayout getHideOlderLayout() {
        return (LinearLayout) rootView3.findViewById(R.id.llHideEventsOlderThanToday);
    }

    private LinearLayout getLanguageLayout() {
        return (LinearLayout) rootView3.findViewById(R.id.llLanguageContainer);
    }

    private LinearLayout getNameDayLayout() {
        return (LinearLayout) rootView3.findViewById(R.id.llNameDay);
    }

    private TextView getAutoSetEndText() {
        return (TextView) rootView3.findViewById(R.id.tvAutoSetEndTime);
    }

    private TextView getAutoSuggestText() {
        return (TextView) rootView3.findViewById(R.id.tvAutoSuggestStartTimeAndEndTime);
    }

    private TextView getDefaultReminderText() {
        return (TextView) rootView3.findViewById(R.id.tvDefaultReminder);
    }

    private TextView getDefaultStartTimeText() {
        return (TextView) rootView3.findViewById(R.id.tvDefaultStartTime);
    }

    private TextView getHideOlderText() {
        return (TextView) rootView3.findViewById(R.id.tvHideEventsOlderThanToday);
    }

    private TextView getLanguageText() {
        return (TextView) rootView3.findViewById(R.id.tvLanguage);
    }

    private TextView getNameDayText() {
        return (TextView) rootView3.findViewById(R.id.tvNameDayChoice);
    }

    private void closeScreen() {
        ((BaseActivity) getActivity()).onNavigationRequested();
    }

    private void initViews() {
        // The store must exist before updateViews runs, because the visibility checks and the
        // label texts all read it.
        settings = new PreferenceSettings(activity);
        subscriptionManager = EventServiceFactory.create();
        // updateView only hides the host activity's search, name-day and sub-menu controls, while
        // updateViews further down fills or hides this screen's own rows.
        updateView();

        getSaveButton().setOnClickListener(this);
        getLanguageText().setOnClickListener(this);
        getDefaultStartTimeText().setOnClickListener(this);
        getDefaultReminderText().setOnClickListener(this);
        getNameDayText().setOnClickListener(this);
        getAutoSuggestText().setOnClickListener(this);
        getAutoSetEndText().setOnClickListener(this);
        getHideOlderText().setOnClickListener(this);
        updateViews();
    }

    private void onAutoSetEndTimeResult(Intent result) {
        try {
            int menuItemId = result.getIntExtra("MENU_ITEM_ID", -1);

            // 10000 is the id of the "yes" item built in showAutoSetEndDialog. Any other id counts
            // as "no", so 11000 gives false, and so does a missing extra, which yields the default
            // -1.
            boolean isChecked = menuItemId == 10000;
            settings.setShouldAutoSetEndTime(isChecked);
            // The label is read back from settings rather than from isChecked, so it shows
            // whatever value the store now holds.
            String yesOrNo = settings.shouldAutoSetEndTime() ? activity.getString(R.string.yes) : activity.getString(R.string.no);
            getAutoSetEndText().setText(yesOrNo);
        } catch (Exception e) {
            // Exceptions are passed to ExceptionLogger.logAndRethrow and are not swallowed here.
            ExceptionLogger.logAndRethrow(e);
        }
    }

    private void onAutoSuggestResult(Intent result) {
        try {
            int menuItemId = result.getIntExtra("MENU_ITEM_ID", -1);

            // The same rule as the other menu handlers applies: only 10000, the "yes" item, turns
            // the option on.
            boolean isChecked = menuItemId == 10000;
            settings.setShouldAutoSuggestStartTimeAndEndTime(isChecked);
            String yesOrNo = settings.shouldAutoSuggestStartTimeAndEndTime() ? activity.getString(R.string.yes) : activity.getString(R.string.no);
            getAutoSuggestText().setText(yesOrNo);
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    private void onHideOlderResult(Intent result) {
        try {
            int menuItemId = result.getIntExtra("MENU_ITEM_ID", -1);

            // Only 10000 enables hiding; 11000 or a missing extra (default -1) disables it.
            boolean isChecked = menuItemId == 10000;
            settings.setShouldHideOldEvents(isChecked);
            String yesOrNo = settings.shouldHideOldEvents() ? activity.getString(R.string.yes) : activity.getString(R.string.no);
            getHideOlderText().setText(yesOrNo);
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    private void onNameDayResult(Intent result) {
        try {
            int menuItemId = result.getIntExtra("MENU_ITEM_ID", -1);

            // Only 10000 enables name days. Any other id, including the default -1, stores false.
            boolean isChecked = menuItemId == 10000;
            settings.setNameDays(isChecked);
            String yesOrNo = settings.isNameDays() ? activity.getString(R.string.yes) : activity.getString(R.string.no);
            getNameDayText().setText(yesOrNo);
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    private void onStartTimeResult(Intent result) {
        // Unlike the menu handlers, this method has no try block, so a result without extras
        // throws a RuntimeException straight away.
        Bundle extras = result.getExtras();
        if (extras == null) {
            throw new RuntimeException("No bundle");
        }

        // Bundle.getInt returns 0 for an absent key, so a missing HOUR or MINUTE becomes 0.
        int hour = extras.getInt("HOUR");
        int minute = extras.getInt("MINUTE");
        // Applies the new time to the date in startTime, which updateStartTimeText has already
        // set. The picker can only be tapped while that row is visible, and only then does that
        // method run.
        startTime = DateUtils.withTime(startTime, hour, minute);
        // The label is formatted in the current 12- or 24-hour mode before the hour and minute are
        // stored.
        getDefaultStartTimeText().setText(DateUtils.formatTimeOf(settings.isHourClock(), startTime));
        settings.setDefaultStartTimeHourOfDay(hour);
        settings.setDefaultStartTimeMinutes(minute);
    }

    private void saveHourClock() {
        // The checkbox value is the only setting written on save. Every other option is stored as
        // soon as its dialog returns.
        settings.setHourClock(getHourClockCheckBox().isChecked());
    }

    private void saveSettings() {
        saveHourClock();
        // The static flag is set before the screen closes, so it is already in place when
        // navigation leaves this fragment.
        AppState.isFirstLaunch = true;
        closeScreen();
    }

    private void updateViews() {
        // The checkbox is filled first, so whatever the row checks decide, it always shows the
        // stored mode.
        getHourClockCheckBox().setChecked(settings.isHourClock());

        // Each row pairs a visibility check with a text update. A failing check sets the row's
        // layout to GONE, and the text update is then skipped.
        if (isLanguageVisible()) {
            updateLanguageText();
        } else {
            getLanguageLayout().setVisibility(View.GONE);
        }

        if (isStartTimeVisible()) {
            updateStartTimeText();
        } else {
            getDefaultStartTimeLayout().setVisibility(View.GONE);
        }

        if (isReminderVisible()) {
            updateReminderText();
        } else {
            getDefaultReminderLayout().setVisibility(View.GONE);
        }

        if (isNameDayVisible()) {
            updateNameDayText();
        } else {
            getNameDayLayout().setVisibility(View.GONE);
        }

        if (isAutoSuggestVisible()) {
            updateAutoSuggestText();
        } else {
            getAutoSuggestLayout().setVisibility(View.GONE);
        }

        if (isAutoSetEndVisible()) {
            updateAutoSetEndText();
        } else {
            getAutoSetEndLayout().setVisibility(View.GONE);
        }

        if (isHideOlderVisible()) {
            updateHideOlderText();
        } else {
            getHideOlderLayout().setVisibility(View.GONE);
        }
    }

    private boolean isAutoSetEndVisible() {
        try {
            // The row shows when the trial period has ended or the event service reports it is
            // ready. Any exception is rethrown as a RuntimeException whose message is the full
            // stack trace.
            return settings.isTrialPeriodEnded() || subscriptionManager.isReady();
        } catch (Exception e) {
            throw new RuntimeException(Log.getStackTraceString(e));
        }
    }

    private boolean isAutoSuggestVisible() {
        try {
            // Uses the same condition as the other option rows: trial ended, or event service
            // ready.
            return settings.isTrialPeriodEnded() || subscriptionManager.isReady();
        } catch (Exception e) {
            throw new RuntimeException(Log.getStackTraceString(e));
        }
    }

    private boolean isReminderVisible() {
        try {
            // Uses the same trial-or-ready condition. When it holds, updateReminderText also sets
            // the row VISIBLE explicitly.
            return settings.isTrialPeriodEnded() || subscriptionManager.isReady();
        } catch (Exception e) {
            throw new RuntimeException(Log.getStackTraceString(e));
        }
    }

    private boolean isStartTimeVisible() {
        try {
            // Uses the same trial-or-ready condition. When it fails, startTime stays unset and the
            // picker row is gone.
            return settings.isTrialPeriodEnded() || subscriptionManager.isReady();
        } catch (Exception e) {
            throw new RuntimeException(Log.getStackTraceString(e));
        }
    }

    private boolean isHideOlderVisible() {
        try {
            // Uses the same trial-or-ready condition as the other option rows.
            return settings.isTrialPeriodEnded() || subscriptionManager.isReady();
        } catch (Exception e) {
            throw new RuntimeException(Log.getStackTraceString(e));
        }
    }

    private boolean isLanguageVisible() {
        // Shows the language row only when the rules for the default country list more than one
        // language. With a single language, size 1 fails the check and the row is hidden.
        return CountryHolidayRulesFactory.forCountryCode(settings.getDefaultCountryIso()).getLanguages().size() > 1;
    }

    private boolean isNameDayVisible() {
        // Shows the name-day row only for the country codes "se" or "no", compared in lower case,
        // so "SE" also matches. A null country code would throw when toLowerCase is called.
        return settings.getDefaultCountryIso().toLowerCase().equals("se") ||
                settings.getDefaultCountryIso().toLowerCase().equals("no");
    }

    private void updateAutoSetEndText() {
        String yesOrNo = settings.shouldAutoSetEndTime() ? activity.getString(R.string.yes) : activity.getString(R.string.no);
        getAutoSetEndText().setText(yesOrNo);
    }

    private void updateAutoSuggestText() {
        String yesOrNo = settings.shouldAutoSuggestStartTimeAndEndTime() ? activity.getString(R.string.yes) : activity.getString(R.string.no);
        getAutoSuggestText().setText(yesOrNo);
    }

    private void updateReminderText() {
        getDefaultReminderLayout().setVisibility(View.VISIBLE);
        // The loaded minutes are cached in reminderType before being turned into display text.
        reminderType = settings.getReminderInMinutes();
        getDefaultReminderText().setText(ReminderUtils.getReminderText(activity, reminderType));
    }

    private void updateStartTimeText() {
        getDefaultStartTimeLayout().setVisibility(View.VISIBLE);
        // Builds today's date at the stored default hour and minute. For example, 9 and 30 give
        // today at 09:30, which the label then formats in the chosen clock mode.
        startTime = DateUtils.withTime(
                new Date(),
                settings.getDefaultStartTimeHourOfDay(),
                settings.getDefaultStartTimeMinutes()
        );
        getDefaultStartTimeText().setText(DateUtils.formatTimeOf(settings.isHourClock(), startTime));
    }

    private void updateHideOlderText() {
        String yesOrNo = settings.shouldHideOldEvents() ? activity.getString(R.string.yes) : activity.getString(R.string.no);
        getHideOlderText().setText(yesOrNo);
    }

    private void showLanguageDialog() {
        ChooseLanguageDialog dialog = new ChooseLanguageDialog(activity);
        // Confirming in the language dialog restarts the whole app through AppRestarter, so the
        // new language takes effect without this screen updating itself.
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                AppRestarter restarter = new AppRestarter();
                restarter.restartApp(SettingsFragment.this.activity);
            }
        });
        dialog.initView();
        dialog.show();
    }

    @Override
    public void refresh() {
    }

    private void updateLanguageText() {
        // Sets the label from a string resource id looked up for the stored language code.
        getLanguageText().setText(LanguageLabels.getLanguageNameResId(settings.getLanguageIso()));
        getLanguageLayout().setVisibility(View.VISIBLE);
    }

    private void updateNameDayText() {
        String yesOrNo = settings.isNameDays() ? activity.getString(R.string.yes) : activity.getString(R.string.no);
        getNameDayText().setText(yesOrNo);
    }

    private void showReminderDialog() {
        Bundle bundle = new Bundle();
        // The dialog gets a fixed date under START_DATETIME, not the user's start time.
        bundle.putSerializable("START_DATETIME", DateUtils.createDate(2050, 0, 0));

        FragmentManager fm = getFragmentManager();
        ReminderDialog dialogFragment = new ReminderDialog();
        dialogFragment.setArguments(bundle);
        // Request code 6 routes the picked reminder back through onActivityResult to
        // onReminderResult.
        dialogFragment.setTargetFragment(this, 6);
        dialogFragment.show(fm, "fragment_reminder_dialog");
    }

    private void showAutoSetEndDialog() {
        FragmentManager fragmentManager = getFragmentManager();
        MenuDialog dialog = new MenuDialog();
        dialog.setTitle(getResources().getString(R.string.choose_item));

        ArrayList<StatusMessage> items = new ArrayList<>();
        // Two items, "yes" with id 10000 and "no" with id 11000. onAutoSetEndTimeResult tests for
        // 10000.
        items.add(new StatusMessage(10000, activity.getString(R.string.yes)));
        items.add(new StatusMessage(11000, activity.getString(R.string.no)));

        Bundle bundle = new Bundle();
        bundle.putSerializable("MENU_ITEMS", items);
        dialog.setArguments(bundle);
        // Request code 95 sends the choice to onAutoSetEndTimeResult.
        dialog.setTargetFragment(this, 95);
        dialog.show(fragmentManager, "fragment_set_month_dialog");
    }

    private void showAutoSuggestDialog() {
        FragmentManager fragmentManager = getFragmentManager();
        MenuDialog dialog = new MenuDialog();
        dialog.setTitle(getResources().getString(R.string.choose_item));

        ArrayList<StatusMessage> items = new ArrayList<>();
        items.add(new StatusMessage(10000, activity.getString(R.string.yes)));
        items.add(new StatusMessage(11000, activity.getString(R.string.no)));

        Bundle bundle = new Bundle();
        bundle.putSerializable("MENU_ITEMS", items);
        dialog.setArguments(bundle);
        // Request code 94 sends the choice to onAutoSuggestResult. The list and title match the
        // other yes/no dialogs.
        dialog.setTargetFragment(this, 94);
        dialog.show(fragmentManager, "fragment_set_month_dialog");
    }

    private void showHideOlderDialog() {
        FragmentManager fragmentManager = getFragmentManager();
        MenuDialog dialog = new MenuDialog();
        dialog.setTitle(getResources().getString(R.string.choose_item));

        ArrayList<StatusMessage> items = new ArrayList<>();
        items.add(new StatusMessage(10000, activity.getString(R.string.yes)));
        items.add(new StatusMessage(11000, activity.getString(R.string.no)));

        Bundle bundle = new Bundle();
        bundle.putSerializable("MENU_ITEMS", items);
        dialog.setArguments(bundle);
        // Request code 96 sends the choice to onHideOlderResult.
        dialog.setTargetFragment(this, 96);
        dialog.show(fragmentManager, "fragment_set_month_dialog");
    }

    private void showNameDayDialog() {
        FragmentManager fragmentManager = getFragmentManager();
        MenuDialog dialog = new MenuDialog();
        dialog.setTitle(getResources().getString(R.string.choose_item));

        ArrayList<StatusMessage> items = new ArrayList<>();
        items.add(new StatusMessage(10000, activity.getString(R.string.yes)));
        items.add(new StatusMessage(11000, activity.getString(R.string.no)));

        Bundle bundle = new Bundle();
        bundle.putSerializable("MENU_ITEMS", items);
        dialog.setArguments(bundle);
        // Request code 93 sends the choice to onNameDayResult.
        dialog.setTargetFragment(this, 93);
        dialog.show(fragmentManager, "fragment_set_month_dialog");
    }

    private void showStartTimePicker() {
        FragmentManager fragmentManager = getFragmentManager();
        TimePickerDialogFragment timePickerDialog = new TimePickerDialogFragment();
        // The picker opens on the current startTime and in the stored 12- or 24-hour mode.
        timePickerDialog.setDate(startTime);
        timePickerDialog.set24Hour(settings.isHourClock());
        timePickerDialog.setTitle(getResources().getString(R.string.start_time_title));
        // Request code 3 routes the picked hour and minute to onStartTimeResult.
        timePickerDialog.setTargetFragment(this, 3);
        timePickerDialog.show(fragmentManager, "timePicker");
    }

    @Override
    public void updateView() {
        // The cast requires the host activity to be a BaseActivity.
        BaseActivity baseActivity = (BaseActivity) activity;
        baseActivity.setSearchVisibility(View.GONE);
        baseActivity.setNameDayVisibility(View.GONE);
        baseActivity.setSubMenuVisibility(View.GONE);
    }

    private void onReminderResult(Intent data) {
        try {
            ReminderItem reminderItem = (ReminderItem) data.getSerializableExtra("REMINDER_ITEM ");
            // The picked item's id is converted to minutes. The label is updated first and the
            // value stored after.
            reminderType = ReminderUtils.getReminderMinutes(reminderItem.getId());
            getDefaultReminderText().setText(ReminderUtils.getReminderText(activity, reminderType));

            settings.setReminderInMinutes(reminderType);
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    @Override
    public boolean handleMenuItem(int menuItemId) {
        // Returns true only for menu id 4, which closes the screen. Any other id returns false so
        // the caller can handle it.
        switch (menuItemId) {
            case 4:
                closeScreen();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handlers run only on RESULT_OK, so a cancelled dialog leaves both the setting and its
        // label unchanged. Unknown request codes are passed to the superclass.
        switch (requestCode) {
            case 3: // start time picker
                if (resultCode == Activity.RESULT_OK) {
                    onStartTimeResult(data);
                }
                break;
            case 6: // reminder dialog
                if (resultCode == Activity.RESULT_OK) {
                    onReminderResult(data);
                }
                break;
            case 93: // name day choice
                if (resultCode == Activity.RESULT_OK) {
                    onNameDayResult(data);
                }
                break;
            case 94: // auto suggest start and end time
                if (resultCode == Activity.RESULT_OK) {
                    onAutoSuggestResult(data);
                }
                break;
            case 95: // auto set end time
                if (resultCode == Activity.RESULT_OK) {
                    onAutoSetEndTimeResult(data);
                }
                break;
            case 96: // hide events older than today
                if (resultCode == Activity.RESULT_OK) {
                    onHideOlderResult(data);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch looks its view up again by id and compares object identity. A click on any
        // other view does nothing.
        if (v == rootView3.findViewById(R.id.imgBtnSaveSettings)) {
            saveSettings();
        } else if (v == rootView3.findViewById(R.id.tvLanguage)) {
            showLanguageDialog();
        } else if (v == rootView3.findViewById(R.id.tvDefaultStartTime)) {
            showStartTimePicker();
        } else if (v == rootView3.findViewById(R.id.tvDefaultReminder)) {
            showReminderDialog();
        } else if (v == rootView3.findViewById(R.id.tvNameDayChoice)) {
            showNameDayDialog();
        } else if (v == rootView3.findViewById(R.id.tvAutoSuggestStartTimeAndEndTime)) {
            showAutoSuggestDialog();
        } else if (v == rootView3.findViewById(R.id.tvAutoSetEndTime)) {
            showAutoSetEndDialog();
        } else if (v == rootView3.findViewById(R.id.tvHideEventsOlderThanToday)) {
            showHideOlderDialog();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false, so the container only supplies layout parameters.
        // rootView3 must be assigned before initViews, since every getter reads it.
        rootView3 = inflater.inflate(R.layout.fragment_set_settings, container, false);
        initViews();
        return rootView3;
    }
}
