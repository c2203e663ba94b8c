/*
 * Drives a screen for creating or editing one calendar event. The event can be a single event, a
 * daily, weekly, monthly or yearly repeating event, one changed occurrence of such a series, or an
 * entry that had no date. initViews reads the fragment arguments, wires the clickable labels to
 * onClick, and loadEventData fills the form from whichever source was passed. Each label opens a
 * dialog with a request code, and onActivityResult routes the returned Intent by that code to an
 * apply method that updates the shared date and time fields and the matching label. EventSaver
 * reads those fields back through the EventForm getters when saving.
 */
package app.calendar.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.error.DateUtils;
import app.error.ExceptionLogger;
import app.calendar.event.EventService;
import app.calendar.event.EventServiceFactory;
import app.calendar.holder.EventFlagHolder;
import app.error2.ErrorReporter;
import app.calendar.settings.AppState;
import app.calendar.settings.PreferenceSettings;
import app.calendar.settings.Settings;
import app.calendar.callback.CancelListener;
import app.calendar.callback.DismissListener;
import app.calendar.callback.ReloadListener;
import app.ui.dialog.EventTemplatePickerDialogFragment;
import app.ui.error.ErrorDisplay;
import app.feature.DialogLauncher;
import app.feature.InterstitialAdHelper;
import app.feature.Md5Hasher;
import app.feature.PremiumGate;
import app.feature.load.CalendarRange;
import app.feature.load.RangeBuilder;
import app.calendar.event2.EventForm;
import app.calendar.event2.EventSaver;
import app.event.label.EventTypeLabel;
import app.ui.dialog2.SaveChangesDialog;
import app.event.model.EventEntry;
import app.util.EventTypeLabelProvider;
import app.util.EventUtils;
import app.util.UiUtils;

import com.an.picturecalendar.common.enums.ActualVEventType;
import com.an.picturecalendar.common.enums.EventType;
import com.an.picturecalendar.sl.dto.VBaseEvent;
import com.an.picturecalendar.sl.dto.VEventTemplate;
import com.an.picturecalendar.sl.dto.VRecurrentDateEvent;
import com.an.picturecalendar.sl.dto.VRecurrentWeekEvent;
import com.an.picturecalendar.ui.activities.BaseActivity;
import com.an.picturecalendar.ui.activities.MainActivity;
import com.an.picturecalendar.ui.notification.ReminderItem;
import com.an.picturecalendar.ui.notification.ReminderUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nerenaapps.za.calendar.R;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends EventEditFragment, which supplies rootView, activity, selectedDate, eventAssociator and
 * the header, location, description, image and save-button accessors used throughout. It
 * implements EventForm so that EventSaver can pull the edited values out of this form. It is also
 * the click listener for every picker label and the listener for the overflow PopupMenu.
 */
public class EventEditFragment2 extends EventEditFragment implements EventForm, View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    private static final String TAG = EventEditFragment2.class.getName();

    /**
     * Start and end calendar dates of the edited range. They are null until a source event, a
     * default range or a picker sets them, and resetDates sets both back to null. For repeating
     * events toDate may hold DateUtils.getMaxDate(), which the fill methods recognise with
     * isMaxDate and show as forever.
     */
    private Date startDate;
    private Date toDate;

    /**
     * Start and end as full moments in epoch milliseconds, not a bare time of day: the pickers
     * combine the chosen hour and minute with startDate or toDate through DateUtils.withTime. Zero
     * means unset. openEndTimePicker refuses to open while startTime is 0, and applyDefaultRange
     * shows placeholder labels for zero values.
     */
    private long startTime;
    private long endTime;

    /**
     * Reminder offset in minutes before startTime, where -1 means no reminder and is shown with
     * the no_reminder string. Several paths force it back to -1 when a single event's start lies
     * in the past: the whole-day box, the start-time picker and the quick move.
     */
    private int reminderMinutes;

    /**
     * Reported by isForever. When it is true, both time pickers open even though toDate is null.
     */
    private boolean hasNoEndDate;

    /**
     * Month and day of month for monthly and yearly repeats. month is 1-based: fillRecurrentYearly
     * and applyMonthResult index the months array with month - 1, so 1 selects the first entry.
     * loadEventData sets month to -1 before loading anything.
     */
    private int month;
    private int day;

    /**
     * Weekly repeat interval as returned by the frequency dialog. setupWeeklyDefaults starts it at
     * 1 and labels that with the every_week string.
     */
    private int frequency;
    /**
     * Key of the recurring series this edit belongs to. It holds the source event's
     * fk_recurrentEvent, or the master event's own pk_key when one occurrence is edited.
     * showSavedMessage treats a non-null key as an edit rather than a creation.
     */
    private String eventKey = null;


    /**
     * Loaded from Settings.isHourClock in initSettings and passed to every time formatter and time
     * picker in this class.
     */
    private boolean use24Hour;
    /**
     * Taken from the HAS_NO_DATE_OR_TIME argument. When it is true, loadEventData builds the form
     * from eventWithNoDate and ignores event and masterEvent.
     */
    private boolean hasNoDateOrTime;

    /**
     * Event store created anew by EventServiceFactory on every initViews. It is handed to
     * EventSaver, used to remove the no-date entry after a save, and asked whether it is ready
     * before a default reminder is applied.
     */
    private EventService repository;

    /**
     * The event being edited, passed as the EVENT argument; null when a new event is created. The
     * fill methods cast it to the concrete series class that matches its actual type.
     */
    private com.an.picturecalendar.sl.dto.VBaseEvent event;
    /**
     * An entry without a date that the form may start from. After a successful save,
     * storeNoDateEvent removes it from the repository.
     */
    private com.an.picturecalendar.sl.dto.VBaseEvent eventWithNoDate;

    /**
     * The recurring series when the form edits one occurrence of it. While it is non-null, date
     * and time labels always go to the single-event layout whatever the spinner shows. The
     * single-event whole-day box is only enabled when it is null.
     */
    private com.an.picturecalendar.sl.dto.VBaseEvent masterEvent;
    /**
     * Taken from MAIN_EVENT_IS_OVERRIDDEN. When it is true, loadEventData ends by making the whole
     * form read-only through lockOverriddenEvent.
     */
    private boolean mainEventOverridden;

    /**
     * Hash of all form values, taken at the end of loadEventData. hasChanges compares a fresh hash
     * against it to decide whether leaving needs a confirmation.
     */
    private String savedState;

    /**
     * True only for a single event with a pk_key whose start and end format to the same date. It
     * gates the quick-move and move-to-no-date entries of the overflow menu.
     */
    private boolean singleDay;
    /**
     * Type that picks the layout, the whole-day box and the default setup. It can differ from the
     * spinner's selected label: loadChildEvent sets SingleEvent while the spinner is filled with
     * labels for the series type.
     */
    private EventType eventType;

    /**
     * Builds and stores the event from this form's getters. saveEvent calls its saveEvent method
     * and saveAsNoDateEvent calls its saveException method.
     */
    private EventSaver presenter;

    /**
     * PreferenceSettings over the activity, recreated in initSettings. It supplies the clock
     * format, trial state, default reminder and the automatic end-time option.
     */
    private Settings settings;

    /**
     * Taken from COMING_FROM_NOTIFICATION. onFinishRequested uses it to choose between navigation
     * in the host activity and restarting MainActivity.
     */
    private boolean comingFromNotification;

    /**
     * Fragments need a public constructor with no arguments so the framework can recreate them.
     * All state comes from the arguments that initViews reads.
     */
    public EventEditFragment2() {
    }

    /**
     * Routes dialog results by request code, and a result other than RESULT_OK is dropped without
     * change. Each code matches one sent by onClick or another opener in this class. Codes 110,
     * 111 and 112 come from the end menus of the daily, date and weekly layouts. They are
     * forwarded with 60, 56 and 20, which are those layouts' end-date request codes. Unknown codes
     * go to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    applySingleStartDate(data);
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    applySingleEndDate(data);
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    applySingleStartTime(data);
                }
                break;
            case 4:
                if (resultCode == Activity.RESULT_OK) {
                    // The request code travels on so that an end time rejected by
                    // setEndTimeFromPicker can reopen the same picker.
                    applySingleEndTime(data, requestCode);
                }
                break;
            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    applyReminderResult(data);
                }
                break;
            case 7:
                if (resultCode == Activity.RESULT_OK) {
                    applyEventTemplate(data);
                }
                break;
            case 18:
                if (resultCode == Activity.RESULT_OK) {
                    applyWeekStartDate(data);
                }
                break;
            case 19:
                if (resultCode == Activity.RESULT_OK) {
                    applyWeekStartTime(data);
                }
                break;
            case 20:
                if (resultCode == Activity.RESULT_OK) {
                    applyWeekEndDate(data);
                }
                break;
            case 21:
                if (resultCode == Activity.RESULT_OK) {
                    applyWeekEndTime(data, requestCode);
                }
                break;
            case 39:
                if (resultCode == Activity.RESULT_OK) {
                    applyMonthResult(data);
                }
                break;
            case 40:
                if (resultCode == Activity.RESULT_OK) {
                    applyDayResult(data);
                }
                break;
            case 55:
                if (resultCode == Activity.RESULT_OK) {
                    applyDateStartDate(data);
                }
                break;
            case 56:
                if (resultCode == Activity.RESULT_OK) {
                    applyDateEndDate(data);
                }
                break;
            case 57:
                if (resultCode == Activity.RESULT_OK) {
                    applyDateStartTime(data);
                }
                break;
            case 58:
                if (resultCode == Activity.RESULT_OK) {
                    applyDateEndTime(data, requestCode);
                }
                break;
            case 59:
                if (resultCode == Activity.RESULT_OK) {
                    applyDailyStartDate(data);
                }
                break;
            case 60:
                if (resultCode == Activity.RESULT_OK) {
                    applyDailyEndDate(data);
                }
                break;
            case 61:
                if (resultCode == Activity.RESULT_OK) {
                    applyDailyStartTime(data);
                }
                break;
            case 62:
                if (resultCode == Activity.RESULT_OK) {
                    applyDailyEndTime(data, requestCode);
                }
                break;
            case 63:
                if (resultCode == Activity.RESULT_OK) {
                    applyFrequencyResult(data);
                }
                break;
            case 98:
                if (resultCode == Activity.RESULT_OK) {
                    applyQuickMoveResult(data);
                }
                break;
            case 110:
                if (resultCode == Activity.RESULT_OK) {
                    applyMenuAction(data, 60);
                }
                break;
            case 111:
                if (resultCode == Activity.RESULT_OK) {
                    applyMenuAction(data, 56);
                }
                break;
            case 112:
                if (resultCode == Activity.RESULT_OK) {
                    applyMenuAction(data, 20);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Compares the clicked view by identity with each known label, looking every label up again in
     * rootView, and a view not listed does nothing. Start dates and start times share
     * openStartDatePicker and openStartTimePicker across layouts. The request code passed to them
     * decides which apply method and which labels receive the result.
     */
    @Override
    public void onClick(View v) {
        if (v == rootView.findViewById(R.id.tvEventStartDate)) {
            openStartDatePicker(1);
        } else if (v == rootView.findViewById(R.id.tvEventToDate)) {
            openEndDatePicker(2);
        } else if (v == rootView.findViewById(R.id.tvEventStartTime)) {
            openStartTimePicker(3);
        } else if (v == rootView.findViewById(R.id.tvEventToTime)) {
            openEndTimePicker(4);
        } else if (v == rootView.findViewById(R.id.tvRecurrentWeekEventStartDate)) {
            openStartDatePicker(18);
        } else if (v == rootView.findViewById(R.id.tvRecurrentWeekEventEndDate)) {
            // Repeating layouts open an end menu instead of a date picker. Its choice comes back
            // under 110, 111 or 112 and is handled by applyMenuAction.
            openToDatePicker(112);
        } else if (v == rootView.findViewById(R.id.tvRecurrentWeekEventStartTime)) {
            openStartTimePicker(19);
        } else if (v == rootView.findViewById(R.id.tvRecurrentWeekEventEndTime)) {
            openEndTimePicker(21);
        } else if (v == rootView.findViewById(R.id.tvRecurrentWeekEventFrequency)) {
            showFrequencyPicker();
        } else if (v == rootView.findViewById(R.id.tvRecurrentDailyEventStartDate)) {
            openStartDatePicker(59);
        } else if (v == rootView.findViewById(R.id.tvRecurrentDailyEventEndDate)) {
            openToDatePicker(110);
        } else if (v == rootView.findViewById(R.id.tvRecurrentDailyEventStartTime)) {
            openStartTimePicker(61);
        } else if (v == rootView.findViewById(R.id.tvRecurrentDailyEventEndTime)) {
            openEndTimePicker(62);
        } else if (v == rootView.findViewById(R.id.tvRecurrentDateEventStartDate)) {
            openStartDatePicker(55);
        } else if (v == rootView.findViewById(R.id.tvRecurrentDateEventEndDate)) {
            openToDatePicker(111);
        } else if (v == rootView.findViewById(R.id.tvRecurrentDateEventStartTime)) {
            openStartTimePicker(57);
        } else if (v == rootView.findViewById(R.id.tvRecurrentDateEventEndTime)) {
            openEndTimePicker(58);
        } else if (v == rootView.findViewById(R.id.tvRecurrentDateEventStartMonth)) {
            openMonthPicker();
        } else if (v == rootView.findViewById(R.id.tvRecurrentDateEventStartDay)) {
            openDayPicker();
        } else if (v == rootView.findViewById(R.id.ivEventImage)) {
            // The event image opens the event menu. isPremiumUser casts the host to MainActivity,
            // so this branch needs that activity.
            showEventMenu(isPremiumUser());
        } else if (v ==  rootView.findViewById(R.id.tvChooseReminder)) {
            openReminderPicker();
        } else if (v == rootView.findViewById(R.id.imgBtnSaveEvent)) {
            saveEvent();
        }
    }

    /**
     * Inflates the layout and runs initViews before returning. Arguments are read and the form is
     * filled while the view is created, before it is attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_set_event, container, false);
        initViews();
        return rootView;
    }

    /**
     * Handles the entries added by showOverflowMenu. It returns false for an item it does not
     * know, so that other handlers may take it.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.quick_move_to_date:
                showQuickMovePicker();
                return true;
            case R.id.move_to_events_with_no_date:
                saveAsNoDateEvent();
                return true;
            case R.id.load_event_template:
                showTemplatePicker();
                return true;
        }
        return false;
    }

    /**
     * Picks the whole-day box that belongs to the layout of eventType, and yearly events use the
     * single-event box. It throws for every other type, including the changed-occurrence types, so
     * each caller wraps the call in try/catch.
     */
    private CheckBox getWholeDayCheckBox() throws Exception {
        CheckBox v;
        switch (eventType) {
            case SingleEvent:
                v = getSingleWholeDayBox();
                break;
            case RecurrentDailyEvent:
                v = getDailyWholeDayBox();
                break;
            case RecurrentWeeklyEvent:
                v = getWeeklyWholeDayBox();
                break;
            case RecurrentMonthlyEvent:
                v = getMonthlyWholeDayBox();
                break;
            case RecurrentYearlyEvent:
                v = getSingleWholeDayBox();
                break;
            default:
                throw new Exception("Is not supported");
        }
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private Spinner getEventTypeSpinner() {
        return (Spinner) rootView.findViewById(R.id.spnEventTypes);
    }

    // the first selection comes from filling the spinner, not from the user
    private int selectionCount = 0;

    /**
     * Listener for the type spinner. The position is turned into an EventType by
     * EventUtils.toEventType, and refreshUi then rebuilds the form for that type from empty dates.
     */
    private AdapterView.OnItemSelectedListener eventTypeSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
            // Filling or replacing the adapter also fires this callback. Skipping the first call
            // keeps the type loaded from the event from being reset by refreshUi, which clears
            // dates and times. The counter is reset each time initViews runs.
            if (selectionCount >= 1) {
                try {
                    eventType = EventUtils.toEventType(position);
                    refreshUi();
                } catch (Exception e) {
                    ExceptionLogger.logAndRethrow(e);
                }
            }
            selectionCount++;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    };

    /**
     * No view is cached: each accessor searches rootView again on every call, so they always
     * reflect the current inflated layout.
     */
    private CheckBox getMondayCheckBox() {
        return (CheckBox) rootView.findViewById(R.id.chkMonday);
    }

    private CheckBox getTuesdayCheckBox() {
        return (CheckBox) rootView.findViewById(R.id.chkTuesday);
    }

    private CheckBox getWednesdayCheckBox() {
        return (CheckBox) rootView.findViewById(R.id.chkWednesday);
    }

    private CheckBox getThursdayCheckBox() {
        return (CheckBox) rootView.findViewById(R.id.chkThursday);
    }

    private CheckBox getFridayCheckBox() {
        return (CheckBox) rootView.findViewById(R.id.chkFriday);
    }

    private CheckBox getSaturdayCheckBox() {
        return (CheckBox) rootView.findViewById(R.id.chkSaturday);
    }

    private CheckBox getSundayCheckBox() {
        return (CheckBox) rootView.findViewById(R.id.chkSunday);
    }

    private TextView getSingleStartDateView() {
        return (TextView) rootView.findViewById(R.id.tvEventStartDate);
    }

    private TextView getSingleStartTimeView() {
        return (TextView) rootView.findViewById(R.id.tvEventStartTime);
    }

    private TextView getSingleEndDateView() {
        return (TextView) rootView.findViewById(R.id.tvEventToDate);
    }

    private TextView getSingleEndTimeView() {
        return (TextView) rootView.findViewById(R.id.tvEventToTime);
    }

    private TextView getOverridingStartMonthView() {
        return (TextView) rootView.findViewById(R.id.tvOverridingSingleEventStartMonth);
    }

    private TextView getOverridingStartDayView() {
        return (TextView) rootView.findViewById(R.id.tvOverridingSingleEventStartDay);
    }

    private TextView getRecurrentDailyStartDateView() {
        return (TextView) rootView.findViewById(R.id.tvRecurrentDailyEventStartDate);
    }

    private TextView getRecurrentDailyStartTimeView() {
        return (TextView) rootView.findViewById(R.id.tvRecurrentDailyEventStartTime);
    }

    private TextView getRecurrentDailyEndDateView() {
        return (TextView) rootView.findViewById(R.id.tvRecurrentDailyEventEndDate);
    }

    private TextView getRecurrentDailyEndTimeView() {
        return (TextView) rootView.findViewById(R.id.tvRecurrentDailyEventEndTime);
    }

    private TextView getWeekStartDateView() {
        return (TextView) rootView.findViewById(R.id.tvRecurrentWeekEventStartDate);
    }

    private TextView getWeekStartTimeView() {
        return (TextView) rootView.findViewById(R.id.tvRecurrentWeekEventStartTime);
    }

    private TextView getWeekEndDateView() {
        return (TextView) rootView.findViewById(R.id.tvRecurrentWeekEventEndDate);
    }

    private TextView getWeekEndTimeView() {
        return (TextView) rootView.findViewById(R.id.tvRecurrentWeekEventEndTime);
    }

    private TextView getWeekFrequencyView() {
        return (TextView) rootView.findViewById(R.id.tvRecurrentWeekEventFrequency);
    }

    private TextView getRecurrentDateStartDateView() {
        return (TextView) rootView.findViewById(R.id.tvRecurrentDateEventStartDate);
    }

    private TextView getRecurrentDateEndDateView() {
        return (TextView) rootView.findViewById(R.id.tvRecurrentDateEventEndDate);
    }

    private TextView getRecurrentDateStartMonthView() {
        return (TextView) rootView.findViewById(R.id.tvRecurrentDateEventStartMonth);
    }

    private TextView getRecurrentDateStartDayView() {
        return (TextView) rootView.findViewById(R.id.tvRecurrentDateEventStartDay);
    }

    private TextView getRecurrentDateStartTimeView() {
        return (TextView) rootView.findViewById(R.id.tvRecurrentDateEventStartTime);
    }

    private TextView getRecurrentDateEndTimeView() {
        return (TextView) rootView.findViewById(R.id.tvRecurrentDateEventEndTime);
    }

    private LinearLayout getSingleEventLayout() {
        return (LinearLayout) rootView.findViewById(R.id.llSingleEventLayout);
    }

    private LinearLayout getRecurrentDailyLayout() {
        return (LinearLayout) rootView.findViewById(R.id.llRecurrentDailyEventLayout);
    }

    private LinearLayout getRecurrentWeekdayLayout() {
        return (LinearLayout) rootView.findViewById(R.id.llRecurrentWeekdayEventLayout);
    }

    private LinearLayout getRecurrentDateLayout() {
        return (LinearLayout) rootView.findViewById(R.id.llRecurrentDateEventLayout);
    }

    /**
     * Four whole-day boxes, one per layout. getWholeDayCheckBox and setWholeDayChecked map the
     * yearly type onto the single-event box.
     */
    private CheckBox getSingleWholeDayBox() {
        return (CheckBox) rootView.findViewById(R.id.chkWholeDayForSingleEvent);
    }

    private CheckBox getDailyWholeDayBox() {
        return (CheckBox) rootView.findViewById(R.id.chkWholeDayForRecurrentDailyEvent);
    }

    private CheckBox getWeeklyWholeDayBox() {
        return (CheckBox) rootView.findViewById(R.id.chkWholeDayForRecurrentWeekEvent);
    }

    private CheckBox getMonthlyWholeDayBox() {
        return (CheckBox) rootView.findViewById(R.id.chkWholeDayForRecurrentDateEvent);
    }

    private TextView getReminderView() {
        return (TextView) rootView.findViewById(R.id.tvChooseReminder);
    }

    private LinearLayout getAssociatorLayout() {
        return (LinearLayout) rootView.findViewById(R.id.llAssociator);
    }

    /**
     * Checking a box fills a midnight-to-midnight range. Unchecking puts placeholders on the time
     * labels, which also zeroes startTime and endTime, so the user must pick the times again.
     */
    private View.OnClickListener wholeDayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean checked = ((CheckBox) v).isChecked();
            if (checked) {
                applyWholeDayChecked();
            } else {
                refreshTimeLabels();
            }
        }
    };

    /**
     * Covers the day of startDate, or today when no start date is set yet. The layout is chosen
     * from the spinner's selected label rather than eventType, so changed-occurrence and
     * AllBaseEvents labels all use the single-event time views. An unknown label throws and is
     * passed to ExceptionLogger.
     */
    private void applyWholeDayChecked() {
        try {
            Date today = new Date();
            Date from = startDate != null ? startDate : today;

            Spinner spinner = getEventTypeSpinner();
            EventTypeLabel obj = (EventTypeLabel) spinner.getSelectedItem();
            switch (obj.getType()) {
                case SingleEvent:
                    applyWholeDayRange(from, getSingleStartTimeView(), getSingleEndTimeView());
                    break;
                case RecurrentWeeklyEvent:
                    applyWholeDayRange(from, getWeekStartTimeView(), getWeekEndTimeView());
                    break;
                case RecurrentDailyEvent:
                    applyWholeDayRange(from, getRecurrentDailyStartTimeView(), getRecurrentDailyEndTimeView());
                    break;
                case RecurrentMonthlyEvent:
                    applyWholeDayRange(from, getRecurrentDateStartTimeView(), getRecurrentDateEndTimeView());
                    break;
                case RecurrentYearlyEvent:
                    applyWholeDayRange(from, getRecurrentDateStartTimeView(), getRecurrentDateEndTimeView());
                    break;
                case ChangedRecurrentWeeklyEvent:
                    applyWholeDayRange(from, getSingleStartTimeView(), getSingleEndTimeView());
                    break;
                case ChangedRecurrentDailyEvent:
                    applyWholeDayRange(from, getSingleStartTimeView(), getSingleEndTimeView());
                    break;
                case ChangedRecurrentMonthlyEvent:
                    applyWholeDayRange(from, getSingleStartTimeView(), getSingleEndTimeView());
                    break;
                case ChangedRecurrentYearlyEvent:
                    applyWholeDayRange(from, getSingleStartTimeView(), getSingleEndTimeView());
                    break;
                case AllBaseEvents:
                    applyWholeDayRange(from, getSingleStartTimeView(), getSingleEndTimeView());
                    break;
                default:
                    throw new Exception("Is not supported");
            }

            // After the range is filled, a single event whose new start has already passed loses
            // its reminder. For example, checking whole day for today gives a start at 00:00
            // today, which is before now, so reminderMinutes becomes -1 and the label shows
            // no_reminder.
            if (eventType == EventType.SingleEvent) {
                if (new Date(startTime).before(today)) {
                    reminderMinutes = -1;
                    getReminderView().setText(getResources().getString(R.string.no_reminder));
                }
            }

        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    /**
     * Sets startTime to 00:00 of the reference day and endTime to 00:00 of the following day, a
     * span of exactly one day. A reference of 5 March 14:30 gives 5 March 00:00 to 6 March 00:00.
     * The end label gets the text of formatTimeRange, which receives both moments.
     */
    private void applyWholeDayRange(Date referenceDate, TextView startView, TextView endView) {
        if (masterEvent != null) {
            startView = getSingleStartTimeView();
            endView = getSingleEndTimeView();
        }

        Date startDateTime = DateUtils.withTime(referenceDate, 0, 0);
        Date endDateTime = DateUtils.addDays(DateUtils.withTime(referenceDate, 0, 0), 1);

        startTime = startDateTime.getTime();
        endTime = endDateTime.getTime();

        startView.setText(DateUtils.formatTimeOf(use24Hour, startDateTime));
        endView.setText(DateUtils.formatTimeRange(activity, use24Hour, startTime, endTime));
    }

    /**
     * Sets the box for eventType with the same mapping as getWholeDayCheckBox. setChecked does not
     * fire the box's OnClickListener, so the times are not rewritten. Unsupported types go to
     * ExceptionLogger.
     */
    private void setWholeDayChecked(boolean checked) {
        try {
            CheckBox checkBox;
            switch (eventType) {
                case SingleEvent:
                    checkBox = getSingleWholeDayBox();
                    break;
                case RecurrentDailyEvent:
                    checkBox = getDailyWholeDayBox();
                    break;
                case RecurrentWeeklyEvent:
                    checkBox = getWeeklyWholeDayBox();
                    break;
                case RecurrentMonthlyEvent:
                    checkBox = getMonthlyWholeDayBox();
                    break;
                case RecurrentYearlyEvent:
                    checkBox = getSingleWholeDayBox();
                    break;
                default:
                    throw new Exception("Is not supported");
            }

            checkBox.setChecked(checked);
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    /**
     * Asks EventSaver to build and store the event from this form. An entry of the default kind
     * takes the success path: the no-date source entry is removed, a created or saved toast
     * appears, AppState.isFirstLaunch is set, and confirmLeave closes the screen. Otherwise the
     * entry's position is handed to ErrorReporter and the form stays open.
     */
    private void saveEvent() {
        EventEntry entry = presenter.saveEvent();

        if (entry.isDefaultKind()) {
            storeNoDateEvent();
            showSavedMessage(getExistingEvent(), isTemplate(), getRecurrentEventKey());
            AppState.isFirstLaunch = true;
            clearPendingEvent();
            confirmLeave();
        } else {
            ErrorReporter.logAndToast(entry.getPosition(), null);
        }
    }

    /**
     * Same flow as saveEvent but through EventSaver.saveException. It is reached from the
     * move-to-no-date menu entry.
     */
    private void saveAsNoDateEvent() {
        EventEntry entry = presenter.saveException();

        if (entry.isDefaultKind()) {
            storeNoDateEvent();
            showSavedMessage(getExistingEvent(), isTemplate(), getRecurrentEventKey());
            AppState.isFirstLaunch = true;
            clearPendingEvent();
            confirmLeave();
        } else {
            ErrorReporter.logAndToast(entry.getPosition(), null);
        }
    }

    /**
     * Runs only after a successful save. When the form started from an entry without a date, that
     * entry is removed through the repository. Failures go to ExceptionLogger.
     */
    private void storeNoDateEvent() {
        VBaseEvent noDateEvent = eventWithNoDate;
        if (noDateEvent != null) {
            try {
                repository.removeEvent(new EventFlagHolder(noDateEvent, false));
            } catch (Exception e) {
                ExceptionLogger.logAndRethrow(e);
            }
        }
    }

    /**
     * Chooses the source in this order: eventWithNoDate when hasNoDateOrTime is set, otherwise
     * event, then masterEvent, then a blank single event. The read-only lock runs after loading so
     * it can clear the listeners initViews attached. savedState is taken last, so the loaded
     * values and not an empty form become the baseline for hasChanges.
     */
    private void loadEventData() {
        try {
            updateAssociatorVisibility();

            // The monthly and yearly setups and fill methods overwrite month, so -1 stays only for
            // the other types.
            month = -1;

            if (!hasNoDateOrTime) {
                if (event != null) {
                    loadEvent(event, true);
                } else if (masterEvent != null) {
                    loadChildEvent(masterEvent, true);
                } else {
                    setDefaultSingleEvent();
                }
            } else {
                loadBaseEvent();
            }

            if (mainEventOverridden) {
                lockOverriddenEvent();
            }

            updateView();

            savedState = computeStateKey();
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    /**
     * A blank single event with no reminder and the placeholder associator. The spinner is filled
     * before refreshUi because refreshUi reads the selected label. refreshUi then shows the single
     * layout and applies a default range for selectedDate. The whole-day box ends disabled and
     * unchecked, overriding what applyDefaultRange set.
     */
    private void setDefaultSingleEvent() throws Exception {
        eventType = EventType.SingleEvent;
        reminderMinutes = -1;
        eventAssociator = "/empty";
        Activity activity = this.activity;
        UiUtils.loadAssociatorImage(activity, "/empty", getImageView());
        resetDates();
        fillEventTypeSpinner(ActualVEventType.AllBaseEvents);
        refreshUi();
        setupHeaderHint();
        getWholeDayCheckBox().setEnabled(false);
        getWholeDayCheckBox().setChecked(false);
    }

    /**
     * Builds the same blank single event as setDefaultSingleEvent, then overlays the associator
     * image, header, location and description of eventWithNoDate. Dates and times stay at the
     * default range refreshUi chose. It requires eventWithNoDate to be non-null.
     */
    private void loadBaseEvent() throws Exception {
        eventType = EventType.SingleEvent;
        reminderMinutes = -1;
        eventAssociator = "/empty";
        Activity activity = this.activity;
        UiUtils.loadAssociatorImage(activity, "/empty", getImageView());
        resetDates();
        fillEventTypeSpinner(ActualVEventType.AllBaseEvents);
        refreshUi();
        setupHeaderHint();
        getWholeDayCheckBox().setEnabled(false);
        getWholeDayCheckBox().setChecked(false);

        eventAssociator = eventWithNoDate.getAssociator();
        activity = this.activity;
        UiUtils.loadAssociatorImage(activity, eventWithNoDate.getAssociator(), getImageView());
        getHeaderField().setText(eventWithNoDate.getHeader());
        getLocationField().setText(eventWithNoDate.getLocation());
        getDescriptionField().setText(eventWithNoDate.getDescription());
    }

    /**
     * Copies dates, times, reminder and associator into the fields first, because the layout
     * fillers and formatEventTimeRange read those fields rather than the event. With loadHeader
     * false the header stays empty. The single-event whole-day box is enabled only for a
     * stand-alone single event whose end DateUtils.isNextDay treats as the day after its start.
     */
    private void loadEvent(VBaseEvent ev, boolean loadHeader) throws Exception {
        eventKey = ev.getFk_recurrentEvent();
        eventType = EventUtils.getEventType(ev);
        startDate = ev.getStartDate();
        toDate = ev.getToDate();
        startTime = ev.getStartTime();
        endTime = ev.getToTime();
        reminderMinutes = ev.getReminderInMinutes();
        eventAssociator = ev.getAssociator();

        // Computed after eventType and both dates are set, since isSingleDayEvent reads all three.
        singleDay = isSingleDayEvent();

        fillEventTypeSpinner(EventUtils.getActualVEventType(ev));
        getHeaderField().setText(loadHeader ? ev.getHeader() : "");

        hideAllLayouts();
        setupHeaderHint();
        getLocationField().setText(ev.getLocation());
        getDescriptionField().setText(ev.getDescription());

        Activity activity = this.activity;
        UiUtils.loadAssociatorImage(activity, ev.getAssociator(), getImageView());

        getReminderView().setText(ReminderUtils.getReminderText(activity, reminderMinutes));

        getSingleWholeDayBox().setEnabled(eventType == EventType.SingleEvent && masterEvent == null && DateUtils.isNextDay(startDate, toDate));

        // The actual type picks the filler, and changed occurrences of every period end in
        // fillChangedEvent. Any other type throws, and the catch in loadEventData passes the
        // exception to ExceptionLogger.
        switch (EventUtils.getActualVEventType(ev)) {
            case SingleEvent:
                fillSingleEvent();
                break;
            case ChangedRecurrentWeeklyEvent:
                fillChangedRecurrentWeekly();
                break;
            case ChangedRecurrentDailyEvent:
                fillChangedRecurrentDaily();
                break;
            case ChangedRecurrentMonthlyEvent:
                fillChangedRecurrentMonthly();
                break;
            case ChangedRecurrentYearlyEvent:
                fillChangedRecurrentYearly();
                break;
            case RecurrentWeeklyEvent:
                fillRecurrentWeekly();
                break;
            case RecurrentDailyEvent:
                fillRecurrentDaily();
                break;
            case RecurrentMonthlyEvent:
                fillRecurrentMonthly();
                break;
            case RecurrentYearlyEvent:
                fillRecurrentYearly();
                break;
            default:
                throw new Exception("Is not supported");
        }
    }

    /**
     * Edits one occurrence of the series ev. The series is expanded into a single event by
     * EventUtils: weekly through expandWeekEvent, daily, monthly and yearly through
     * expandDateEvent. The form then treats it as a SingleEvent, while the spinner lists labels
     * for the series type. getRecurrentEventKey returns the series' pk_key.
     */
    private void loadChildEvent(com.an.picturecalendar.sl.dto.VBaseEvent ev, boolean loadHeader) throws Exception {
        eventKey = ev.getPk_key();

        VBaseEvent singleEvent = null;
        ActualVEventType actualVEventType = EventUtils.getActualVEventType(ev);
        switch (actualVEventType) {
            case RecurrentWeeklyEvent:
                singleEvent = EventUtils.expandWeekEvent((VRecurrentWeekEvent) ev);
                break;
            case RecurrentDailyEvent:
                singleEvent = EventUtils.expandDateEvent((VRecurrentDateEvent) ev);
                break;
            case RecurrentMonthlyEvent:
                singleEvent = EventUtils.expandDateEvent((VRecurrentDateEvent) ev);
                break;
            case RecurrentYearlyEvent:
                singleEvent = EventUtils.expandDateEvent((VRecurrentDateEvent) ev);
                break;
            default:
                throw new Exception("Is not supported");
        }

        eventType = EventType.SingleEvent;

        startDate = singleEvent.getStartDate();
        toDate = singleEvent.getToDate();

        startTime = singleEvent.getStartTime();
        endTime = singleEvent.getToTime();

        reminderMinutes = singleEvent.getReminderInMinutes();
        eventAssociator = singleEvent.getAssociator();

        fillEventTypeSpinner(EventUtils.getActualVEventType(ev));

        getHeaderField().setText(loadHeader ? ev.getHeader() : "");

        hideAllLayouts();
        getSingleEventLayout().setVisibility(View.VISIBLE);

        setupHeaderHint();
        getLocationField().setText(singleEvent.getLocation());
        getDescriptionField().setText(singleEvent.getDescription());
        getReminderView().setText(ReminderUtils.getReminderText(activity, reminderMinutes));

        getSingleStartDateView().setText(DateUtils.formatDate(startDate));
        // Removing the listeners fixes the occurrence's dates. The time labels and the reminder
        // keep the listeners from initViews and stay editable.
        getSingleStartDateView().setOnClickListener(null);
        getSingleStartTimeView().setText(DateUtils.formatTimeOf(use24Hour, startDate));
        getSingleEndDateView().setText(DateUtils.formatDate(toDate));
        getSingleEndDateView().setOnClickListener(null);
        getSingleEndTimeView().setText(DateUtils.formatTimeOf(use24Hour, toDate));
        getSingleEndTimeView().setText(DateUtils.formatTimeRange(activity, use24Hour, startTime, endTime));

        Activity activity = this.activity;
        UiUtils.loadAssociatorImage(activity, singleEvent.getAssociator(), getImageView());
    }

    /**
     * Callers hide all four layouts and then show exactly one, so switching type never leaves two
     * layouts visible.
     */
    private void hideAllLayouts() {
        getSingleEventLayout().setVisibility(View.GONE);
        getRecurrentDailyLayout().setVisibility(View.GONE);
        getRecurrentWeekdayLayout().setVisibility(View.GONE);
        getRecurrentDateLayout().setVisibility(View.GONE);
    }

    /**
     * Date and start-time labels come straight from event, while the end label is built by
     * formatEventTimeRange from the fields loadEvent copied. The spinner is filled again for
     * SingleEvent. The whole-day box follows EventUtils.isWholeDay of the stored start and end
     * times.
     */
    private void fillSingleEvent() throws Exception {
        getSingleEventLayout().setVisibility(View.VISIBLE);
        getSingleStartDateView().setText(DateUtils.formatDate(event.getStartDate()));
        getSingleStartTimeView().setText(DateUtils.formatTime(use24Hour, event.getStartTime()));
        getSingleEndDateView().setText(DateUtils.formatDate(event.getToDate()));

        String endTime = EventUtils.formatEventTimeRange(activity, use24Hour, eventType, masterEvent, startDate, toDate, startTime, this.endTime);
        getSingleEndTimeView().setText(endTime);

        fillEventTypeSpinner(ActualVEventType.SingleEvent);

        setWholeDayChecked(EventUtils.isWholeDay(event.getStartTime(), event.getToTime()));
    }

    /**
     * Changed occurrences of all four periods are filled the same way, through fillChangedEvent.
     */
    private void fillChangedRecurrentWeekly() throws Exception {
        fillChangedEvent();
    }

    private void fillChangedRecurrentDaily() throws Exception {
        fillChangedEvent();
    }

    private void fillChangedRecurrentMonthly() throws Exception {
        fillChangedEvent();
    }

    private void fillChangedRecurrentYearly() throws Exception {
        fillChangedEvent();
    }

    /**
     * Reads month, day, start time and both dates from the VRecurrentDateEvent before filling the
     * daily labels. An end equal to the maximum date is shown as forever through setEndForever,
     * which stores the maximum date again. event must be a VRecurrentDateEvent, or the cast throws
     * ClassCastException.
     */
    private void fillRecurrentDaily() throws Exception {
        VRecurrentDateEvent dateEvent = (VRecurrentDateEvent) this.event;
        month = dateEvent.getMonth();
        day = dateEvent.getDay();
        startTime = dateEvent.getStartTime();
        startDate = dateEvent.getStartDate();
        toDate = dateEvent.getToDate();

        getRecurrentDailyLayout().setVisibility(View.VISIBLE);
        fillEventTypeSpinner(ActualVEventType.RecurrentDailyEvent);
        getRecurrentDailyStartDateView().setText(DateUtils.formatDate(startDate));
        getRecurrentDailyStartTimeView().setText(DateUtils.formatTime(use24Hour, dateEvent.getStartTime()));

        String endTime = EventUtils.formatEventTimeRange(activity, use24Hour, eventType, masterEvent, startDate, toDate, startTime, this.endTime);
        getRecurrentDailyEndTimeView().setText(endTime);

        if (DateUtils.isMaxDate(dateEvent.getToDate())) {
            setEndForever();
        } else {
            getRecurrentDailyEndDateView().setText(DateUtils.formatDate(toDate));
        }

        setWholeDayChecked(EventUtils.isWholeDay(this.event.getStartTime(), this.event.getToTime()));
    }

    /**
     * Works like the daily filler but on the date layout. The month label is hidden and only the
     * day is shown, through DateUtils.formatDayNumber. A maximum end date shows as forever through
     * setEndForeverDate.
     */
    private void fillRecurrentMonthly() throws Exception {
        VRecurrentDateEvent dateEvent = (VRecurrentDateEvent) this.event;
        month = dateEvent.getMonth();
        day = dateEvent.getDay();
        startTime = dateEvent.getStartTime();
        startDate = dateEvent.getStartDate();
        toDate = dateEvent.getToDate();

        getRecurrentDateLayout().setVisibility(View.VISIBLE);
        fillEventTypeSpinner(ActualVEventType.RecurrentMonthlyEvent);
        getRecurrentDateStartDateView().setText(DateUtils.formatDate(startDate));
        getRecurrentDateStartMonthView().setVisibility(View.GONE);
        getRecurrentDateStartDayView().setText(DateUtils.formatDayNumber(day));
        getRecurrentDateStartTimeView().setText(DateUtils.formatTime(use24Hour, dateEvent.getStartTime()));

        String endTime = EventUtils.formatEventTimeRange(activity, use24Hour, eventType, masterEvent, startDate, toDate, startTime, this.endTime);
        getRecurrentDateEndTimeView().setText(endTime);

        if (DateUtils.isMaxDate(dateEvent.getToDate())) {
            setEndForeverDate();
        } else {
            getRecurrentDateEndDateView().setText(DateUtils.formatDate(toDate));
        }

        setWholeDayChecked(EventUtils.isWholeDay(this.event.getStartTime(), this.event.getToTime()));
    }

    /**
     * Yearly events also show the month name. months[month - 1] maps the stored 1-based month, so
     * month 12 shows the twelfth entry of the array. A month outside the array's range throws
     * ArrayIndexOutOfBoundsException.
     */
    private void fillRecurrentYearly() throws Exception {
        VRecurrentDateEvent dateEvent = (VRecurrentDateEvent) this.event;
        month = dateEvent.getMonth();
        day = dateEvent.getDay();
        startTime = dateEvent.getStartTime();
        startDate = dateEvent.getStartDate();
        toDate = dateEvent.getToDate();

        getRecurrentDateLayout().setVisibility(View.VISIBLE);
        fillEventTypeSpinner(ActualVEventType.RecurrentYearlyEvent);

        String[] months = getResources().getStringArray(R.array.months);
        getRecurrentDateStartMonthView().setText(months[month - 1]);
        getRecurrentDateStartDateView().setText(DateUtils.formatDate(startDate));
        getRecurrentDateStartDayView().setText(DateUtils.formatDayNumber(day));
        getRecurrentDateStartTimeView().setText(DateUtils.formatTime(use24Hour, dateEvent.getStartTime()));

        String endTime = EventUtils.formatEventTimeRange(activity, use24Hour, eventType, masterEvent, startDate, toDate, startTime, this.endTime);
        getRecurrentDateEndTimeView().setText(endTime);

        if (DateUtils.isMaxDate(dateEvent.getToDate())) {
            setEndForeverDate();
        } else {
            getRecurrentDateEndDateView().setText(DateUtils.formatDate(toDate));
        }

        setWholeDayChecked(EventUtils.isWholeDay(this.event.getStartTime(), this.event.getToTime()));
    }

    /**
     * First checks and enables the stored weekdays. It then disables every box again and enables
     * only the weekdays that the start-to-end range covers, so a stored weekday outside that range
     * stays checked but disabled. The loop runs over Calendar.SUNDAY (1) to Calendar.SATURDAY (7),
     * the keys looked up in the map from parseWeekdayMap.
     */
    private void fillRecurrentWeekly() throws Exception {
        getRecurrentWeekdayLayout().setVisibility(View.VISIBLE);

        VRecurrentWeekEvent weekEvent = (VRecurrentWeekEvent) event;
        Map<Integer, Boolean> map = EventUtils.parseWeekdayMap(weekEvent.getWeekdays());

        setWeekdaysEnabled(false);

        frequency = weekEvent.getFrequency();
        getWeekFrequencyView().setText(EventUtils.getFrequencyText(activity, frequency));

        for (int i = Calendar.SUNDAY; i <= Calendar.SATURDAY; i++) {
            if ((map.containsKey(i) && map.get(i) == true)) {
                enableWeekday(i);
                checkWeekday(i);
            }
        }

        startTime = weekEvent.getStartTime();
        endTime = weekEvent.getToTime();

        // Walks the days from startDate to toDate and stops at the first weekday seen twice, so at
        // most seven days count. A Monday-to-Wednesday range yields Monday, Tuesday and Wednesday.
        // Any range of seven days or more yields all seven.
        List<Date> dates = DateUtils.getDaysBetween(this.startDate, this.toDate);
        Map<Integer, String> weekdays = new HashMap<>();
        Calendar cal = Calendar.getInstance();
        for (Date obj : dates) {
            cal.setTime(obj);
            int weekday = cal.get(Calendar.DAY_OF_WEEK);
            if (!weekdays.containsKey(weekday)) {
                weekdays.put(weekday, "");
            } else {
                break;
            }
        }

        setWeekdaysEnabled(false);
        for (Map.Entry<Integer, String> entry : weekdays.entrySet()) {
            enableWeekday(entry.getKey());
        }

        getWeekStartDateView().setText(DateUtils.formatDate(weekEvent.getStartDate()));
        getWeekStartTimeView().setText(DateUtils.formatTime(use24Hour, weekEvent.getStartTime()));

        if (DateUtils.isMaxDate(weekEvent.getToDate())) {
            getWeekEndDateView().setText(getResources().getString(R.string.forever));
        } else {
            getWeekEndDateView().setText(DateUtils.formatDate(weekEvent.getToDate()));
        }

        String endTime = EventUtils.formatEventTimeRange(activity, use24Hour, eventType, masterEvent, startDate, toDate, startTime, this.endTime);
        getWeekEndTimeView().setText(endTime);

        fillEventTypeSpinner(ActualVEventType.RecurrentWeeklyEvent);

        setWholeDayChecked(EventUtils.isWholeDay(event.getStartTime(), event.getToTime()));
    }

    /**
     * Resets the form for the current eventType. It hides all layouts and puts placeholders on the
     * labels of the selected spinner label, which also zeroes both times. It shows the type's
     * layout with cleared dates and fills default start dates from selectedDate, and other types
     * leave every layout hidden. The reminder default comes last because it measures from
     * startTime, which updateDefaultDates sets for single events.
     */
    private void refreshUi() {
        hideAllLayouts();
        updateDateLabels();
        refreshTimeLabels();

        switch (eventType) {
            case SingleEvent:
                setupSingleDefaults();
                break;
            case RecurrentDailyEvent:
                setupDailyDefaults();
                break;
            case RecurrentWeeklyEvent:
                setupWeeklyDefaults();
                break;
            case RecurrentMonthlyEvent:
                setupMonthlyDefaults();
                break;
            case RecurrentYearlyEvent:
                setupYearlyDefaults();
                break;
            default:
                break;
        }

        updateDefaultDates();
        refreshReminderIfSingle();
    }

    /**
     * Compares formatted dates rather than Date values, so two moments on the same day match
     * whatever their times. It needs event with a non-null pk_key and a SingleEvent type.
     */
    private boolean isSingleDayEvent() {
        return this.event != null &&
                this.event.getPk_key() != null &&
                eventType == EventType.SingleEvent &&
                DateUtils.formatDate(startDate).equals(DateUtils.formatDate(toDate));
    }

    /**
     * Only the single type gets a full default range with times. The repeating types get just a
     * start date at midnight of selectedDate, and their end and times stay unset.
     */
    private void updateDefaultDates() {
        switch (eventType) {
            case SingleEvent:
                applyDefaultRange(selectedDate);
                break;
            case RecurrentDailyEvent:
                setDailyLabel();
                break;
            case RecurrentWeeklyEvent:
                setWeeklyLabel();
                break;
            case RecurrentMonthlyEvent:
                setMonthlyLabel();
                break;
            case RecurrentYearlyEvent:
                setYearlyLabel();
                break;
            default:
                break;
        }
    }

    /**
     * RangeBuilder turns the given day and the current reminder into a start and an end with
     * times. Its flag is true when the trial period has ended or the user is premium. The range
     * also supplies the new reminder mode and, through isPremium, whether the whole-day box is
     * checked.
     */
    private void applyDefaultRange(Date date) {
        CalendarRange range = new RangeBuilder(settings, settings.isTrialPeriodEnded() || isPremiumUser()).build(date, reminderMinutes);
        startDate = range.getStartDate();
        toDate = range.getEndDate();
        startTime = range.getStartMillis();
        endTime = range.getEndMillis();
        // The range may replace the reminder. When it comes back as -1 the label below shows the
        // no-reminder text.
        reminderMinutes = range.getMode();

        getSingleStartDateView().setText(DateUtils.formatDate(startDate));
        getSingleEndDateView().setText(DateUtils.formatDate(toDate));
        getSingleStartTimeView().setText(DateUtils.formatTime(use24Hour, startTime));
        getSingleEndTimeView().setText(DateUtils.formatTime(use24Hour, endTime));

        if (reminderMinutes == -1) {
            getReminderView().setText(getResources().getString(R.string.no_reminder));
        }

        // A zero start or end keeps the start_time or end_time placeholder rather than a formatted
        // time.
        if (startTime == 0) {
            getSingleStartTimeView().setText(getResources().getString(R.string.start_time));
        }

        if (endTime == 0) {
            getSingleEndTimeView().setText(getResources().getString(R.string.end_time));
        }

        setWholeDayChecked(range.isPremium());
    }

    /**
     * A daily series starts at midnight of selectedDate, since withTime sets hour and minute to 0.
     * The weekly, monthly and yearly label setters below do the same for their own layouts.
     */
    private void setDailyLabel() {
        startDate = DateUtils.withTime(selectedDate, 0, 0);
        getRecurrentDailyStartDateView().setText(DateUtils.formatDate(startDate));
    }

    /**
     * Shows the daily layout and clears the dates. updateDefaultDates then sets only the start.
     */
    private void setupDailyDefaults() {
        getRecurrentDailyLayout().setVisibility(View.VISIBLE);
        resetDates();
    }

    private void setWeeklyLabel() {
        startDate = DateUtils.withTime(selectedDate, 0, 0);
        getWeekStartDateView().setText(DateUtils.formatDate(startDate));
    }

    private void setMonthlyLabel() {
        startDate = DateUtils.withTime(selectedDate, 0, 0);
        getRecurrentDateStartDateView().setText(DateUtils.formatDate(startDate));
    }

    /**
     * Hides the month label and takes the day of month from selectedDate, with month set to 1. For
     * a selectedDate of 17 May this gives day 17 and month 1.
     */
    private void setupMonthlyDefaults() {
        getRecurrentDateStartMonthView().setVisibility(View.GONE);
        getRecurrentDateLayout().setVisibility(View.VISIBLE);
        resetDates();

        Calendar cal = Calendar.getInstance();
        cal.setTime(selectedDate);
        month = 1;
        day = cal.get(Calendar.DAY_OF_MONTH);
    }

    private void setYearlyLabel() {
        startDate = DateUtils.withTime(selectedDate, 0, 0);
        getRecurrentDateStartDateView().setText(DateUtils.formatDate(startDate));
    }

    /**
     * Calendar.MONTH counts from 0, so adding 1 gives the 1-based month the months array lookup
     * expects. A selectedDate of 17 May gives month 5 and day 17.
     */
    private void setupYearlyDefaults() {
        getRecurrentDateStartMonthView().setVisibility(View.VISIBLE);
        getRecurrentDateLayout().setVisibility(View.VISIBLE);
        resetDates();

        Calendar cal = Calendar.getInstance();
        cal.setTime(selectedDate);
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Clears the dates and disables every weekday box until updateWeekdays has both a start and an
     * end date to work from. The frequency goes back to 1 with the every-week label.
     */
    private void setupWeeklyDefaults() {
        getRecurrentWeekdayLayout().setVisibility(View.VISIBLE);
        resetDates();
        setWeekdaysEnabled(false);

        frequency = 1;
        getWeekFrequencyView().setText(getResources().getString(R.string.every_week));
    }

    private void setupSingleDefaults() {
        getSingleEventLayout().setVisibility(View.VISIBLE);
        resetDates();
    }

    /**
     * The unset state shared by every type: null dates and zero times. The pickers check for
     * exactly these values before they open.
     */
    private void resetDates() {
        startDate = null;
        toDate = null;
        startTime = 0;
        endTime = 0;
    }

    /**
     * A changed occurrence keeps its dates fixed, so only the date labels lose their listeners,
     * and the start and end times stay editable. The spinner is filled for the actual changed type
     * of event.
     */
    private void fillChangedEvent() throws Exception {
        getSingleEventLayout().setVisibility(View.VISIBLE);
        getSingleStartDateView().setText(DateUtils.formatDate(event.getStartDate()));
        getSingleStartDateView().setOnClickListener(null);
        getSingleStartTimeView().setText(DateUtils.formatTime(use24Hour, event.getStartTime()));
        getSingleEndDateView().setText(DateUtils.formatDate(event.getToDate()));
        getSingleEndDateView().setOnClickListener(null);

        String endTime = EventUtils.formatEventTimeRange(activity, use24Hour, eventType, masterEvent, startDate, toDate, startTime, this.endTime);
        getSingleEndTimeView().setText(endTime);

        fillEventTypeSpinner(EventUtils.getActualVEventType(event));

        setWholeDayChecked(EventUtils.isWholeDay(event.getStartTime(), event.getToTime()));
    }

    /**
     * Makes the form read-only. The save button is hidden, the three text fields stop taking keys
     * and focus, the image, reminder and picker labels stop reacting, and the weekday and
     * whole-day boxes are disabled. An error message states that the main event is overridden.
     */
    private void lockOverriddenEvent() {
        getSaveButton().setVisibility(View.GONE);

        // Deny clicks on labels
        getHeaderField().setKeyListener(null);
        getHeaderField().setFocusable(false);

        getLocationField().setKeyListener(null);
        getLocationField().setFocusable(false);

        getDescriptionField().setKeyListener(null);
        getDescriptionField().setFocusable(false);

        getImageView().setOnClickListener(null);
        getReminderView().setOnClickListener(null);

        getSingleStartDateView().setOnClickListener(null);
        getSingleStartTimeView().setOnClickListener(null);
        getSingleEndDateView().setOnClickListener(null);
        getSingleEndTimeView().setOnClickListener(null);

        getOverridingStartMonthView().setOnClickListener(null);
        getOverridingStartDayView().setOnClickListener(null);

        getRecurrentDailyStartDateView().setOnClickListener(null);
        getRecurrentDailyStartTimeView().setOnClickListener(null);
        getRecurrentDailyEndDateView().setOnClickListener(null);
        getRecurrentDailyEndTimeView().setOnClickListener(null);

        getWeekStartDateView().setOnClickListener(null);
        getWeekStartTimeView().setOnClickListener(null);
        getWeekEndDateView().setOnClickListener(null);
        getWeekEndTimeView().setOnClickListener(null);
        getWeekFrequencyView().setOnClickListener(null);

        getRecurrentDateEndTimeView().setOnClickListener(this);

        getRecurrentDateStartDateView().setOnClickListener(null);
        getRecurrentDateEndDateView().setOnClickListener(null);
        getRecurrentDateStartMonthView().setOnClickListener(null);
        getRecurrentDateStartDayView().setOnClickListener(null);
        getRecurrentDateStartTimeView().setOnClickListener(null);

        getRecurrentDateEndTimeView().setOnClickListener(null);

        // Disable handling weekdays
        setWeekdaysEnabled(false);
        ErrorDisplay.showError(R.string.main_event_is_overridden, null);

        // Disable whole day
        try {
            getWholeDayCheckBox().setEnabled(false);
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    /**
     * Opens on the current start date, or on selectedDate when no start is set. The request code
     * tells onActivityResult which layout the result belongs to.
     */
    private void openStartDatePicker(int requestCode) {
        Date startDate = this.startDate;
        if (startDate == null) {
            startDate = selectedDate;
        }
        DialogLauncher.showDatePicker(startDate, (FragmentActivity) activity, this, requestCode);
    }

    /**
     * Opens the end menu of a repeating layout. The choice in its result decides whether a date
     * picker or a fixed forever end follows; see applyMenuAction.
     */
    private void openToDatePicker(int requestCode) {
        DialogLauncher.showToDatePicker((FragmentActivity) activity, this, requestCode);
    }

    /**
     * Refuses to open before a start exists, because the end handlers compare the picked end
     * against startDate. It opens on the current end, or on the start when no end is set.
     */
    private void openEndDatePicker(int requestCode) {
        Date startDate = this.startDate;
        if (startDate == null) {
            ErrorDisplay.showError(R.string.start_date_is_not_set, null);
            return;
        }
        Date toDate = this.toDate;
        DialogLauncher.showDatePicker(toDate != null ? toDate : startDate, (FragmentActivity) activity, this, requestCode);
    }

    /**
     * Needs a start date and, unless hasNoEndDate is set, an end date. It opens on the current
     * startTime, or on DateUtils.getStartTimeFor(startDate) when startTime is 0 or negative.
     */
    private void openStartTimePicker(int requestCode) {
        if (startDate == null) {
            ErrorDisplay.showError(R.string.start_date_is_not_set, null);
        } else if (!hasNoEndDate && toDate == null) {
            ErrorDisplay.showError(R.string.to_date_is_not_set, null);
        } else {
            long millis = startTime;
            if (millis <= 0) {
                millis = DateUtils.getStartTimeFor(startDate).getTime();
            }

            DialogLauncher.showTimePicker(new Date(millis), use24Hour, getResources().getString(R.string.start_time_title), (FragmentActivity) activity, this, requestCode);
        }
    }

    /**
     * Needs a start time as well as the dates. With no end time yet the picker opens at
     * DateUtils.addHour of the start moment, otherwise on the current end.
     */
    private void openEndTimePicker(int requestCode) {
        if (startDate == null) {
            ErrorDisplay.showError(R.string.start_date_is_not_set, null);
        } else if (!hasNoEndDate && toDate == null) {
            ErrorDisplay.showError(R.string.to_date_is_not_set, null);
        } else if (startTime == 0) {
            ErrorDisplay.showError(R.string.start_time_is_not_set, null);
        } else {
            long millis = endTime;
            if (endTime == 0) {
                millis = DateUtils.addHour(new Date(startTime)).getTime();
            }

            DialogLauncher.showTimePicker(new Date(millis), use24Hour, getResources().getString(R.string.end_time_title), (FragmentActivity) activity, this, requestCode);
        }
    }

    /**
     * Passes the current month to the day dialog. The chosen day returns under code 40 to
     * applyDayResult.
     */
    private void openDayPicker() {
        DialogLauncher.showDayPicker(month, (FragmentActivity) activity, this, 40);
    }

    /**
     * The chosen month returns under code 39 to applyMonthResult.
     */
    private void openMonthPicker() {
        DialogLauncher.showMonthPicker((FragmentActivity) activity, this, 39);
    }

    /**
     * The dialog receives eventType and startTime, and its choice returns under code 6 to
     * applyReminderResult.
     */
    private void openReminderPicker() {
        DialogLauncher.showReminderDialog(eventType, startTime, (FragmentActivity) activity, this, 6);
    }

    /**
     * The chosen day arrives in the MENU_ITEM_ID extra and is stored unchanged. A missing extra
     * gives -1.
     */
    private void applyDayResult(Intent data) {
        int viewId = data.getIntExtra("MENU_ITEM_ID", -1);
        day = viewId;
        getRecurrentDateStartDayView().setText(DateUtils.formatDayNumber(day));
    }

    /**
     * DateUtils.toMonthNumber converts the MENU_ITEM_ID extra into the 1-based month, which then
     * indexes the months array at month - 1 for the label.
     */
    private void applyMonthResult(Intent data) {
        try {
            int viewId = data.getIntExtra("MENU_ITEM_ID", -1);
            month = DateUtils.toMonthNumber(viewId);

            Activity activity = this.activity;
            String[] tmp = activity.getResources().getStringArray(R.array.months);
            getRecurrentDateStartMonthView().setText(tmp[month - 1]);
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    private void applyReminderResult(Intent data) {
        try {
            // The key includes a trailing space and must match the one the reminder dialog writes,
            // or the lookup returns null. The item's id is mapped to minutes by ReminderUtils.
            ReminderItem reminderItem = (ReminderItem) data.getSerializableExtra("REMINDER_ITEM ");
            reminderMinutes = ReminderUtils.getReminderMinutes(reminderItem.getId());
            getReminderView().setText(ReminderUtils.getReminderText(activity, reminderMinutes));
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    /**
     * The frequency is stored exactly as the dialog returned it, or as -1 when the extra is
     * missing, and labelled with getFrequencyText.
     */
    private void applyFrequencyResult(Intent data) {
        try {
            frequency = data.getIntExtra("MENU_ITEM_ID", -1);
            getWeekFrequencyView().setText(EventUtils.getFrequencyText(activity, frequency));
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    /**
     * Moves the event to the picked day and keeps its clock times. The old start and end are saved
     * first because applySingleStartDate discards both times and builds a default range. Their
     * hours and minutes are then put back on the new startDate and toDate. A 10:00 to 11:30 event
     * keeps 10:00 and 11:30 on the new dates, and its reminder is cleared.
     */
    private void applyQuickMoveResult(Intent data) {
        Date ssDate = new Date(startTime);
        Date eeDate = new Date(endTime);

        applySingleStartDate(data);
        applySingleEndDate(data);

        setStartTimeFromDate(ssDate);
        setEndTimeFromDate(eeDate);

        reminderMinutes = -1;
        getReminderView().setText(getResources().getString(R.string.no_reminder));
    }

    /**
     * The template comes as a serialized VEventTemplate under EVENT_TEMPLATE. Only the text fields
     * and the associator image change; dates, times and reminder stay.
     */
    private void applyEventTemplate(Intent data) {
        VEventTemplate tmp = (VEventTemplate) data.getSerializableExtra("EVENT_TEMPLATE");
        try {
            applyTemplate(tmp);
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    private void applyTemplate(VEventTemplate eventTemplate) {
        eventAssociator = eventTemplate.getAssociator();

        // The image drawable is cleared and its background set to colour 0, which is transparent,
        // before loadAssociatorImage draws the template's image.
        getImageView().setImageDrawable(null);
        getImageView().setBackgroundColor(0);
        getHeaderField().setText(eventTemplate.getHeader());
        getLocationField().setText(eventTemplate.getLocation());
        getDescriptionField().setText(eventTemplate.getDescription());

        UiUtils.loadAssociatorImage(activity, eventTemplate.getAssociator(), getImageView());
    }

    /**
     * Picks one of four toasts. It says created when there is neither an existing event nor a
     * series key, and saved otherwise, each in an event or a template wording. isTemplate returns
     * false in this class, so only the event wordings appear.
     */
    private void showSavedMessage(VBaseEvent existingEvent, boolean isTemplate, String recurrentEventKey) {
        if (existingEvent == null && recurrentEventKey == null) {
            if (!isTemplate) {
                showMessage(R.string.event_created);
            } else {
                showMessage(R.string.event_template_created);
            }
        } else {
            if (!isTemplate) {
                showMessage(R.string.event_saved);
            } else {
                showMessage(R.string.event_template_saved);
            }
        }
    }

    /**
     * Uses getActivity() rather than the activity field, so the fragment must still be attached
     * when the toast is shown.
     */
    private void showMessage(int resId) {
        Toast.makeText(getActivity(), getActivity().getResources().getString(resId), Toast.LENGTH_LONG).show();
    }

    /**
     * Leaves through onFinishRequested once InterstitialAdHelper calls back through the
     * DismissListener. Both successful saves and the discard path end here.
     */
    private void confirmLeave() {
        new InterstitialAdHelper().showAdThenRun(activity, new DismissListener() {
            @Override
            public void onDismiss() {
                onFinishRequested();
            }
        });
    }

    /**
     * Finishes the current activity and starts MainActivity. onFinishRequested uses this path when
     * the screen was opened from a notification.
     */
    private void openMainScreen() {
        Activity activity = this.activity;
        Intent intent = new Intent(activity, MainActivity.class);
        activity.finish();

        startActivity(intent);
    }

    /**
     * A new start day discards the whole previous range. Times are zeroed, the labels go back to
     * placeholders, and applyDefaultRange builds a fresh range from the picked day at 00:00. YEAR,
     * MONTH and DAY come from the date dialog's extras, and a result without extras throws.
     */
    private void applySingleStartDate(Intent data) {
        Bundle b = data.getExtras();
        if (b != null) {
            int year = b.getInt("YEAR");
            int month = b.getInt("MONTH");
            int day = b.getInt("DAY");

            resetDates();

            updateDateLabels();
            refreshTimeLabels();

            applyDefaultRange(DateUtils.createDateTime(year, month, day, 0, 0));
        } else {
            throw new RuntimeException("Bundle is null");
        }
    }

    /**
     * Rejects a start later than an existing end and shows an error; otherwise it stores the
     * picked date on the date layout. With no end date yet, any start is accepted.
     */
    private void applyDateStartDate(Intent data) {
        Bundle b = data.getExtras();
        if (b != null) {
            int year = b.getInt("YEAR");
            int month = b.getInt("MONTH");
            int day = b.getInt("DAY");
            Date selectedStartDate = DateUtils.createDate(year, month, day);
            if (toDate != null && toDate.before(selectedStartDate)) {
                ErrorDisplay.showError(R.string.to_date_cannot_be_before_start_date, null);
                getWeekStartDateView().setText(getResources().getString(R.string.start_date));
            } else {
                startDate = selectedStartDate;
                getRecurrentDateStartDateView().setText(DateUtils.formatDate(startDate));
            }
        } else {
            throw new RuntimeException("Bundle is null");
        }
    }

    /**
     * Same check as the date layout, and a valid start goes to the daily start label.
     */
    private void applyDailyStartDate(Intent data) {
        Bundle b = data.getExtras();
        if (b != null) {
            int year = b.getInt("YEAR");
            int month = b.getInt("MONTH");
            int day = b.getInt("DAY");
            Date selectedStartDate = DateUtils.createDate(year, month, day);

            if (toDate != null && toDate.before(selectedStartDate)) {
                ErrorDisplay.showError(R.string.to_date_cannot_be_before_start_date, null);
                getWeekStartDateView().setText(getResources().getString(R.string.start_date));
            } else {
                startDate = selectedStartDate;
                getRecurrentDailyStartDateView().setText(DateUtils.formatDate(startDate));
            }
        } else {
            throw new RuntimeException("Bundle is null");
        }
    }

    /**
     * After a valid start, the usable weekday boxes are recomputed, but only once an end date also
     * exists, because updateWeekdays needs both dates.
     */
    private void applyWeekStartDate(Intent data) {
        Bundle b = data.getExtras();
        if (b != null) {
            int year = b.getInt("YEAR");
            int month = b.getInt("MONTH");
            int day = b.getInt("DAY");
            Date selectedStartDate = DateUtils.createDate(year, month, day);

            if (toDate != null && toDate.before(selectedStartDate)) {
                ErrorDisplay.showError(R.string.to_date_cannot_be_before_start_date, null);
                getWeekStartDateView().setText(getResources().getString(R.string.start_date));
            } else {
                startDate = selectedStartDate;
                getWeekStartDateView().setText(DateUtils.formatDate(startDate));
                if (toDate != null) {
                    updateWeekdays();
                }
            }
        } else {
            throw new RuntimeException("Bundle is null");
        }
    }

    /**
     * The end is set to 23:59 of the picked day, so picking the start's own day passes the check
     * below. For a stand-alone single event, the whole-day box is enabled only if
     * isNextDay(startDate, toDate) holds. Otherwise the time labels return to placeholders, both
     * times are zeroed, and the whole-day box is disabled and cleared.
     */
    private void applySingleEndDate(Intent data) {
        Bundle b = data.getExtras();
        if (b != null) {
            int mYear = b.getInt("YEAR");
            int mMonth = b.getInt("MONTH");
            int mDay = b.getInt("DAY");
            Date toDate = DateUtils.createDateTime(mYear, mMonth, mDay, 23, 59);

            // Date.before throws on a null argument. This relies on openEndDatePicker, which opens
            // this picker only after a start has been set.
            if (toDate.before(startDate)) {
                ErrorDisplay.showError(R.string.to_date_cannot_be_before_start_date, null);
                return;
            }

            this.toDate = toDate;
            getSingleEndDateView().setText(DateUtils.formatDate(this.toDate));

            // This is a local value, and the singleDay field that gates the overflow menu keeps
            // what loadEvent set.
            boolean singleDay = eventType == EventType.SingleEvent && masterEvent == null && DateUtils.isNextDay(startDate, toDate);
            getSingleWholeDayBox().setEnabled(singleDay);

            if (!singleDay) {
                refreshTimeLabels();
                try {
                    getWholeDayCheckBox().setEnabled(false);
                    getWholeDayCheckBox().setChecked(false);
                } catch (Exception e) {
                    ExceptionLogger.logAndRethrow(e);
                }
            }

        } else {
            throw new RuntimeException("Bundle is null");
        }
    }

    /**
     * End dates of repeating layouts are plain dates from createDate. They are compared with the
     * start only when a start exists.
     */
    private void applyDateEndDate(Intent data) {
        Bundle b = data.getExtras();
        if (b != null) {
            int mYear = b.getInt("YEAR");
            int mMonth = b.getInt("MONTH");
            int mDay = b.getInt("DAY");
            Date selectedEndDate = DateUtils.createDate(mYear, mMonth, mDay);

            if (startDate != null && selectedEndDate.before(startDate)) {
                ErrorDisplay.showError(R.string.to_date_cannot_be_before_start_date, null);
                getWeekEndDateView().setText(getResources().getString(R.string.start_date));
            } else {
                toDate = selectedEndDate;
                getRecurrentDateEndDateView().setText(DateUtils.formatDate(toDate));
            }
        } else {
            throw new RuntimeException("Bundle is null");
        }
    }

    private void clearPendingEvent() {
        AppState.currentLanguage = null;
    }

    /**
     * When both dates are set, updateWeekdays recomputes which weekday boxes may be used and
     * unchecks all of them.
     */
    private void applyWeekEndDate(Intent data) {
        Bundle b = data.getExtras();
        if (b != null) {
            int year = b.getInt("YEAR");
            int month = b.getInt("MONTH");
            int day = b.getInt("DAY");
            Date selectedEndDate = DateUtils.createDate(year, month, day);

            if (startDate != null && selectedEndDate.before(startDate)) {
                ErrorDisplay.showError(R.string.to_date_cannot_be_before_start_date, null);
                getWeekEndDateView().setText(getResources().getString(R.string.start_date));
            } else {
                toDate = selectedEndDate;
                getWeekEndDateView().setText(DateUtils.formatDate(toDate));
                if (startDate != null) {
                    updateWeekdays();
                }
            }
        } else {
            throw new RuntimeException("Bundle is null");
        }
    }

    /**
     * Daily counterpart of the date-layout end handler, and a valid end goes to the daily end
     * label.
     */
    private void applyDailyEndDate(Intent data) {
        Bundle b = data.getExtras();
        if (b != null) {
            int year = b.getInt("YEAR");
            int month = b.getInt("MONTH");
            int day = b.getInt("DAY");
            Date selectedEndDate = DateUtils.createDate(year, month, day);
            if (startDate != null && selectedEndDate.before(startDate)) {
                ErrorDisplay.showError(R.string.to_date_cannot_be_before_start_date, null);
                getWeekEndDateView().setText(getResources().getString(R.string.start_date));
            } else {
                toDate = selectedEndDate;
                getRecurrentDailyEndDateView().setText(DateUtils.formatDate(toDate));
            }
        } else {
            throw new RuntimeException("Bundle is null");
        }
    }

    /**
     * Resets the date labels of the layout that matches the selected spinner label to their
     * start_date and end_date placeholders. The date fields themselves are left as they are. An
     * unknown label throws and is passed to ExceptionLogger.
     */
    private void updateDateLabels() {
        try {
            Spinner spinner = getEventTypeSpinner();
            EventTypeLabel obj = (EventTypeLabel) spinner.getSelectedItem();
            switch (obj.getType()) {
                case SingleEvent:
                    setStartLabels(getSingleStartDateView(), getSingleEndDateView());
                    break;
                case RecurrentWeeklyEvent:
                    setStartLabels(getSingleStartDateView(), getSingleEndDateView());
                    break;
                case RecurrentDailyEvent:
                    setStartLabels(getRecurrentDailyStartDateView(), getRecurrentDailyEndDateView());
                    break;
                case RecurrentMonthlyEvent:
                    setStartLabels(getRecurrentDateStartDateView(), getRecurrentDateEndDateView());
                    break;
                case RecurrentYearlyEvent:
                    setStartLabels(getRecurrentDateStartDateView(), getRecurrentDateEndDateView());
                    break;
                case ChangedRecurrentWeeklyEvent:
                    setStartLabels(getSingleStartDateView(), getSingleEndDateView());
                    break;
                case ChangedRecurrentDailyEvent:
                    setStartLabels(getSingleStartDateView(), getSingleEndDateView());
                    break;
                case ChangedRecurrentMonthlyEvent:
                    setStartLabels(getSingleStartDateView(), getSingleEndDateView());
                    break;
                case ChangedRecurrentYearlyEvent:
                    setStartLabels(getSingleStartDateView(), getSingleEndDateView());
                    break;
                case AllBaseEvents:
                    setStartLabels(getSingleStartDateView(), getSingleEndDateView());
                    break;
                default:
                    throw new Exception("Is not supported");
            }
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    /**
     * Puts time placeholders on the layout of the selected spinner label and unchecks the
     * whole-day box through setTimeLabels. Only after that are startTime and endTime zeroed.
     * refreshUi, applySingleStartDate and applySingleEndDate rely on this zeroing to leave a range
     * without times.
     */
    private void refreshTimeLabels() {
        try {
            Spinner spinner = getEventTypeSpinner();
            EventTypeLabel obj = (EventTypeLabel) spinner.getSelectedItem();
            switch (obj.getType()) {
                case RecurrentWeeklyEvent:
                    setTimeLabels(getWeekStartTimeView(), getWeekEndTimeView());
                    break;
                case RecurrentDailyEvent:
                    setTimeLabels(getRecurrentDailyStartTimeView(), getRecurrentDailyEndTimeView());
                    break;
                case RecurrentMonthlyEvent:
                    setTimeLabels(getRecurrentDateStartTimeView(), getRecurrentDateEndTimeView());
                    break;
                case RecurrentYearlyEvent:
                    setTimeLabels(getRecurrentDateStartTimeView(), getRecurrentDateEndTimeView());
                    break;
                case SingleEvent:
                    setTimeLabels(getSingleStartTimeView(), getSingleEndTimeView());
                    break;
                case ChangedRecurrentWeeklyEvent:
                    setTimeLabels(getSingleStartTimeView(), getSingleEndTimeView());
                    break;
                case ChangedRecurrentDailyEvent:
                    setTimeLabels(getSingleStartTimeView(), getSingleEndTimeView());
                    break;
                case ChangedRecurrentMonthlyEvent:
                    setTimeLabels(getSingleStartTimeView(), getSingleEndTimeView());
                    break;
                case ChangedRecurrentYearlyEvent:
                    setTimeLabels(getSingleStartTimeView(), getSingleEndTimeView());
                    break;
                case AllBaseEvents:
                    setTimeLabels(getSingleStartTimeView(), getSingleEndTimeView());
                    break;
                default:
                    throw new Exception("Is not supported");
            }
            startTime = 0;
            endTime = 0;
        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    private void setStartLabels(TextView startView, TextView endView) {
        if (masterEvent != null) {
            startView = getSingleStartDateView();
            endView = getSingleEndDateView();
        }

        startView.setText(getResources().getString(R.string.start_date));
        endView.setText(getResources().getString(R.string.end_date));
    }

    /**
     * Besides the placeholder texts, this unchecks the whole-day box for eventType through
     * setWholeDayChecked.
     */
    private void setTimeLabels(TextView startView, TextView endView) {
        if (masterEvent != null) {
            startView = getSingleStartTimeView();
            endView = getSingleEndTimeView();
        }

        startView.setText(getResources().getString(R.string.start_time));
        endView.setText(getResources().getString(R.string.end_time));

        setWholeDayChecked(false);
    }

    /**
     * The four start-time handlers differ only in the pair of labels they update, and all go
     * through setStartTimeFromPicker.
     */
    private void applySingleStartTime(Intent data) {
        setStartTimeFromPicker(data, getSingleStartTimeView(), getSingleEndTimeView());
    }

    private void applyWeekStartTime(Intent data) {
        setStartTimeFromPicker(data, getWeekStartTimeView(), getWeekEndTimeView());
    }

    private void applyDateStartTime(Intent data) {
        setStartTimeFromPicker(data, getRecurrentDateStartTimeView(), getRecurrentDateEndTimeView());
    }

    private void applyDailyStartTime(Intent data) {
        setStartTimeFromPicker(data, getRecurrentDailyStartTimeView(), getRecurrentDailyEndTimeView());
    }

    /**
     * The four end-time handlers differ only in the label they update. The request code lets a
     * rejected time reopen the same picker.
     */
    private void applySingleEndTime(Intent data, int requestCode) {
        setEndTimeFromPicker(data, getSingleEndTimeView(), requestCode);
    }

    private void applyWeekEndTime(Intent data, int requestCode) {
        setEndTimeFromPicker(data, getWeekEndTimeView(), requestCode);
    }

    private void applyDateEndTime(Intent data, int requestCode) {
        setEndTimeFromPicker(data, getRecurrentDateEndTimeView(), requestCode);
    }

    private void applyDailyEndTime(Intent data, int requestCode) {
        setEndTimeFromPicker(data, getRecurrentDailyEndTimeView(), requestCode);
    }

    /**
     * Puts the picked hour and minute on startDate and clears the end, whose label returns to the
     * placeholder. A single event whose new start has passed loses its reminder. When
     * canSetCustomTime allows it, the end is set 30 minutes after the start: a 09:45 start gives a
     * 10:15 end.
     */
    private void setStartTimeFromPicker(Intent data, TextView startTimeView, TextView endTimeView)  {
        try {
            Bundle b = data.getExtras();
            if (b != null) {
                int hour = b.getInt("HOUR");
                int minute = b.getInt("MINUTE");

                startTime = DateUtils.withTime(startDate, hour, minute).getTime();
                endTime = 0L;

                startTimeView.setText(DateUtils.formatTime(use24Hour, startTime));
                endTimeView.setText(getResources().getString(R.string.end_time));

                Date today = new Date();
                if (eventType == EventType.SingleEvent) {
                    if (new Date(startTime).before(today)) {
                        reminderMinutes = -1;
                        getReminderView().setText(getResources().getString(R.string.no_reminder));
                    }
                }

                setWholeDayChecked(EventUtils.isWholeDay(startTime, endTime));

                if (canSetCustomTime()) {
                    // Thirty minutes are added to the start moment itself, so a 23:45 start gives
                    // an end at 00:15 on the following day.
                    endTime = DateUtils.addMinutes(new Date(startTime), 30).getTime();
                    endTimeView.setText(DateUtils.formatTime(use24Hour, endTime));
                }

            } else {
                throw new RuntimeException("Bundle is null");
            }

        } catch (Exception e) {
            ExceptionLogger.logAndRethrow(e);
        }
    }

    /**
     * Copies only the hour and minute of the given moment onto the current startDate. A moment of
     * 14:20 on any day becomes 14:20 on startDate.
     */
    private void setStartTimeFromDate(Date startTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(startTime);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        this.startTime = DateUtils.withTime(startDate, hour, minute).getTime();
        getSingleStartTimeView().setText(DateUtils.formatTime(use24Hour, this.startTime));
    }

    /**
     * Copies the hour and minute of the given moment onto toDate and updates the single end label.
     */
    private void setEndTimeFromDate(Date startDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        this.endTime = DateUtils.withTime(toDate, hour, minute).getTime();
        getSingleEndTimeView().setText(DateUtils.formatTime(use24Hour, this.endTime));
    }

    /**
     * For a stand-alone single event the end is built on toDate, and an end before the start shows
     * a toast and reopens the picker. In every other case the end is built on the start's day.
     * With a 22:00 start, picking 01:30 gives 01:30 on the following day, and picking 22:00 gives
     * a 24-hour span.
     */
    private void setEndTimeFromPicker(Intent data, TextView endTimeView, int requestCode) {
        Bundle b = data.getExtras();
        if (b != null) {

            int hour = b.getInt("HOUR");
            int minute = b.getInt("MINUTE");
            Date toTime;
            if (eventType == EventType.SingleEvent && masterEvent == null) {
                toTime = DateUtils.withTime(toDate, hour, minute);
            } else {
                toTime = DateUtils.withTime(new Date(startTime), hour, minute);
            }

            if (eventType == EventType.SingleEvent && masterEvent == null && toTime.before(new Date(startTime))) {
                Toast.makeText(activity, getString(R.string.to_time_cannot_be_before_start_time), Toast.LENGTH_SHORT).show();
                openEndTimePicker(requestCode);
            } else {
                // an end time not after the start time rolls over to the next day
                if (toTime.before(new Date(startTime))) {
                    toTime = DateUtils.addDays(toTime, 1);
                } else if (toTime.equals(new Date(startTime))) {
                    toTime = DateUtils.addDays(toTime, 1);
                }

                endTime = toTime.getTime();
                String endTime = EventUtils.formatEventTimeRange(activity, use24Hour, eventType, masterEvent, startDate, toDate, startTime, this.endTime);
                endTimeView.setText(endTime);

                setWholeDayChecked(EventUtils.isWholeDay(startTime, this.endTime));
            }

        } else {
            throw new RuntimeException("Bundle is null");
        }
    }

    /**
     * Daily forever end. The label shows the forever text and toDate holds DateUtils.getMaxDate(),
     * the value the fill methods test with isMaxDate when the event is loaded again.
     */
    private void setEndForever() {
        getRecurrentDailyEndDateView().setText(getResources().getString(R.string.forever));
        toDate = DateUtils.getMaxDate();
    }

    /**
     * Reads the choice from the end menu. 65 opens the end-date picker under the layout's end-date
     * request code, 66 applies the forever end for that layout, and any other value does nothing.
     */
    private void applyMenuAction(Intent data, int requestCode) {
        int menuItemId = data.getIntExtra("MENU_ITEM_ID", -1);
        if (menuItemId == 65) {
            openEndDatePicker(requestCode);
        } else if (menuItemId == 66) {
            applyEndOption(requestCode);
        }
    }

    /**
     * The argument is the layout's request code passed on by applyMenuAction. 20 selects the
     * weekly layout, 56 the date layout and 60 the daily layout, and any other value changes
     * nothing.
     */
    private void applyEndOption(int menuItemId) {
        switch (menuItemId) {
            case 20:
                setEndForeverNoDate();
                break;
            case 56:
                setEndForeverDate();
                break;
            case 60:
                setEndForever();
                break;
        }
    }

    /**
     * Forever end for monthly and yearly series on the date layout, stored as the maximum date.
     */
    private void setEndForeverDate() {
        getRecurrentDateEndDateView().setText(getResources().getString(R.string.forever));
        toDate = DateUtils.getMaxDate();
    }

    private void setEndForeverNoDate() {
        getWeekEndDateView().setText(getResources().getString(R.string.forever));
        // Like the daily and date variants, the weekly "forever" option also stores the maximum
        // date as the end, so updateWeekdays sees a range of at least a week and enables all seven
        // boxes.
        toDate = DateUtils.getMaxDate();
        updateWeekdays();
    }

    /**
     * The image area is shown when PremiumGate allows it or when settings report the feature
     * disabled, and it is hidden otherwise.
     */
    private void updateAssociatorVisibility() {
        boolean visible = PremiumGate.isUnlockedOrForced(activity, isPremiumUser()) || settings.isFeatureDisabled();
        getAssociatorLayout().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Applies the settings' default reminder only to a single event and only when the trial has
     * ended or the repository is ready. It also requires the reminder moment, startTime minus the
     * default minutes, to lie in the future. A default of -1 means none. Any exception becomes a
     * RuntimeException that carries the stack trace text.
     */
    private void updateDefaultReminder() {
        try {

            if (settings.isTrialPeriodEnded() || repository.isReady()) {
                int minutes = settings.getReminderInMinutes();
                if (minutes != -1) {
                    // Multiplying by -1 moves back from the start. A start at 18:00 with a
                    // 30-minute default gives 17:30; if that has passed, reminderMinutes keeps its
                    // value.
                    Date reminderDate = DateUtils.addMinutes(new Date(startTime), minutes * -1);
                    Date today = new Date();
                    if (eventType == EventType.SingleEvent && reminderDate.after(today)) {
                        reminderMinutes = minutes;
                        getReminderView().setText(ReminderUtils.getReminderText(activity, reminderMinutes));
                    }
                }
            }

        } catch (Exception e) {
            throw new RuntimeException(Log.getStackTraceString(e));
        }
    }

    /**
     * Runs first in initViews, because every later loading step formats times with use24Hour.
     */
    private void initSettings() {
        settings = new PreferenceSettings(activity);
        use24Hour = settings.isHourClock();
    }

    private void refreshReminderIfSingle() {
        if (eventType == EventType.SingleEvent) {
            updateDefaultReminder();
        }
    }

    /**
     * The chosen frequency returns under code 63 to applyFrequencyResult.
     */
    private void showFrequencyPicker() {
        DialogLauncher.showFrequencyDialog((FragmentActivity) activity, this, 63);
    }

    /**
     * Id 1 opens the overflow menu anchored at the given view, and other ids are ignored.
     */
    public void onItemMenuRequested(int id, View anchor) {
        switch (id) {
            case 1:
                showOverflowMenu(anchor);
                break;
        }
    }

    /**
     * Builds the menu afresh each time it opens. Each can-check logs its analytics event before
     * deciding, so the logs record menu openings, not choices. Loading a template needs only the
     * gate. Quick move and move-to-no-date also need singleDay.
     */
    private void showOverflowMenu(View anchor) {
        PopupMenu popup = new PopupMenu(activity, anchor);
        popup.setOnMenuItemClickListener(this);

        if (canLoadTemplate()) {
            popup.getMenu().add(0, R.id.load_event_template, 1, R.string.load_event_template);
        }

        if (canMoveQuick()) {
            popup.getMenu().add(0, R.id.quick_move_to_date, 2, R.string.quick_move_to_date);
        }

        if (canMoveToNoDate()) {
            popup.getMenu().add(0, R.id.move_to_events_with_no_date, 2, R.string.move_to_events_with_no_date);
        }

        popup.show();
    }

    /**
     * Opens on the current start date with code 98, which applyQuickMoveResult handles.
     */
    private void showQuickMovePicker() {
        DialogLauncher.showDatePicker(startDate, (FragmentActivity) activity, this, 98);
    }

    /**
     * The target fragment and code 7 route the picked template back to onActivityResult in this
     * fragment.
     */
    private void showTemplatePicker() {
        FragmentManager fragmentManager = getFragmentManager();
        EventTemplatePickerDialogFragment dialog = new EventTemplatePickerDialogFragment();
        dialog.setTargetFragment(this, 7);
        dialog.show(fragmentManager, "fragment_pick_event_template_dialog");
    }

    /**
     * Discard leaves without saving. Save runs saveEvent, which leaves only on success and
     * otherwise keeps the form open with an error.
     */
    private void showUnsavedChangesDialog() {
        SaveChangesDialog dialog = new SaveChangesDialog(activity);
        dialog.setDiscardListener(new CancelListener() {
            @Override
            public void onCancel() {
                confirmLeave();
            }
        });
        dialog.setSaveListener(new ReloadListener() {
            @Override
            public void onReload() {
                saveEvent();
            }
        });
        dialog.initView();
        dialog.show();
    }

    /**
     * Leaves at once when the form's hash still equals the one taken after loading, and otherwise
     * asks first.
     */
    private void onBackPressed() {
        if (hasChanges()) {
            showUnsavedChangesDialog();
        } else {
            confirmLeave();
        }
    }

    /**
     * Menu id 4 is treated as back navigation. Other ids return false so the caller may handle
     * them.
     */
    @Override
    public boolean handleMenuItem(int id) {
        switch (id) {
            case 4:
                onBackPressed();
                return true;
        }
        return false;
    }

    /**
     * Re-running initViews re-reads the arguments and reloads the form, which also resets
     * savedState and the spinner's skip counter.
     */
    @Override
    public void refresh() {
        initViews();
    }

    /**
     * Settings come first because loading formats times with use24Hour, and a new EventService and
     * EventSaver are made on every call. selectionCount is reset just before the spinner listener
     * is attached, so the first selection after each reload is skipped. The arguments are read
     * right before loadEventData. Without arguments, the fields keep their previous values.
     */
    private void initViews() {
        initSettings();

        repository = EventServiceFactory.create();

        presenter = new EventSaver(this, repository);

        getSaveButton().setOnClickListener(this);
        getImageView().setOnClickListener(this);

        getReminderView().setOnClickListener(this);

        getSingleStartDateView().setOnClickListener(this);
        getSingleStartTimeView().setOnClickListener(this);
        getSingleEndDateView().setOnClickListener(this);
        getSingleEndTimeView().setOnClickListener(this);

        getOverridingStartMonthView().setOnClickListener(this);
        getOverridingStartDayView().setOnClickListener(this);

        getRecurrentDailyStartDateView().setOnClickListener(this);
        getRecurrentDailyStartTimeView().setOnClickListener(this);
        getRecurrentDailyEndDateView().setOnClickListener(this);
        getRecurrentDailyEndTimeView().setOnClickListener(this);

        getWeekStartDateView().setOnClickListener(this);
        getWeekStartTimeView().setOnClickListener(this);
        getWeekEndDateView().setOnClickListener(this);
        getWeekEndTimeView().setOnClickListener(this);
        getWeekFrequencyView().setOnClickListener(this);

        getRecurrentDateStartDateView().setOnClickListener(this);
        getRecurrentDateEndDateView().setOnClickListener(this);
        getRecurrentDateStartMonthView().setOnClickListener(this);
        getRecurrentDateStartDayView().setOnClickListener(this);

        getRecurrentDateStartTimeView().setOnClickListener(this);
        getRecurrentDateEndTimeView().setOnClickListener(this);

        selectionCount = 0;
        getEventTypeSpinner().setOnItemSelectedListener(eventTypeSelectedListener);

        getSingleWholeDayBox().setOnClickListener(wholeDayClickListener);
        getDailyWholeDayBox().setOnClickListener(wholeDayClickListener);
        getWeeklyWholeDayBox().setOnClickListener(wholeDayClickListener);
        getMonthlyWholeDayBox().setOnClickListener(wholeDayClickListener);

        Bundle b = getArguments();
        if (b != null) {
            event = (VBaseEvent) b.getSerializable("EVENT");
            eventWithNoDate = (VBaseEvent) b.getSerializable("EVENT_WITH_NO_DATE");
            hasNoDateOrTime = b.getBoolean("HAS_NO_DATE_OR_TIME");
            masterEvent = (VBaseEvent) b.getSerializable("MASTER_EVENT");
            mainEventOverridden = b.getBoolean("MAIN_EVENT_IS_OVERRIDDEN");
            selectedDate = (Date) b.getSerializable("DATE");
            comingFromNotification = b.getBoolean("COMING_FROM_NOTIFICATION", false);
        }

        loadEventData();
    }

    /**
     * Needs savedState from loadEventData. Before that it is null and the equals call would throw.
     */
    private boolean hasChanges() {
        return !savedState.equals(computeStateKey());
    }

    /**
     * Null dates become empty strings, so the key can be built while dates are still unset.
     */
    private String formatDateOrEmpty(Date date) {
        return date == null ? "" : DateUtils.formatDate(date);
    }

    /**
     * Joins every value EventForm exposes, including each weekday box, and hashes the text through
     * Md5Hasher, so a single comparison covers the whole form. The values are joined without
     * separators. getEventType must be non-null for toString.
     */
    private String computeStateKey() {
        String stateKey = getHeader() + getLocation() + getDescription()
                + getEventType().toString() + getAssociator() + formatDateOrEmpty(getStartDate())
                + formatDateOrEmpty(getToDate()) + getStartTime()
                + getToTime() + isMonday() + isTuesday() + isWednesday() + isThursday()
                + isFriday() + isSaturday() + isSunday()
                + getMonth() + getDay() + getFrequency()
                + getReminderInMinutes();
        return Md5Hasher.md5(stateKey);
    }

    /**
     * A new adapter fires the spinner's selection callback, which eventTypeSelectedListener skips
     * only the first time after each initViews.
     */
    private void fillEventTypeSpinner(ActualVEventType actualEventType) throws Exception {
        // Builds a new adapter on every call, with labels from EventTypeLabelProvider for the
        // given actual type. Setting it replaces the spinner's list and its current selection.
        Spinner spinner = (Spinner) rootView.findViewById(R.id.spnEventTypes);
        Activity activity = this.activity;
        ArrayAdapter adapter = new ArrayAdapter<>(activity, R.layout.spinner_item, EventTypeLabelProvider.getEventTypeLabels(activity, actualEventType));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Casts the host to MainActivity, so any other host gives a ClassCastException.
     */
    private boolean isPremiumUser() {
        return ((MainActivity) activity).isPremium();
    }

    /**
     * The weekday getters read the box states live, so EventSaver and computeStateKey see what is
     * checked whether the box is enabled or not.
     */
    @Override
    public boolean isTuesday() {
        return getTuesdayCheckBox().isChecked();
    }

    /**
     * Takes a Calendar.DAY_OF_WEEK value, 1 for Sunday through 7 for Saturday. Any other value is
     * ignored.
     */
    private void enableWeekday(int day) {
        switch (day) {
            case Calendar.SUNDAY:
                getSundayCheckBox().setEnabled(true);
                break;
            case Calendar.MONDAY:
                getMondayCheckBox().setEnabled(true);
                break;
            case Calendar.TUESDAY:
                getTuesdayCheckBox().setEnabled(true);
                break;
            case Calendar.WEDNESDAY:
                getWednesdayCheckBox().setEnabled(true);
                break;
            case Calendar.THURSDAY:
                getThursdayCheckBox().setEnabled(true);
                break;
            case Calendar.FRIDAY:
                getFridayCheckBox().setEnabled(true);
                break;
            case Calendar.SATURDAY:
                getSaturdayCheckBox().setEnabled(true);
                break;
        }
    }

    /**
     * Same mapping as enableWeekday, but it checks the box instead of enabling it.
     */
    private void checkWeekday(int day) {
        switch (day) {
            case Calendar.SUNDAY:
                getSundayCheckBox().setChecked(true);
                break;
            case Calendar.MONDAY:
                getMondayCheckBox().setChecked(true);
                break;
            case Calendar.TUESDAY:
                getTuesdayCheckBox().setChecked(true);
                break;
            case Calendar.WEDNESDAY:
                getWednesdayCheckBox().setChecked(true);
                break;
            case Calendar.THURSDAY:
                getThursdayCheckBox().setChecked(true);
                break;
            case Calendar.FRIDAY:
                getFridayCheckBox().setChecked(true);
                break;
            case Calendar.SATURDAY:
                getSaturdayCheckBox().setChecked(true);
                break;
        }
    }

    private void setAllWeekdaysChecked(boolean checked) {
        getMondayCheckBox().setChecked(checked);
        getTuesdayCheckBox().setChecked(checked);
        getWednesdayCheckBox().setChecked(checked);
        getThursdayCheckBox().setChecked(checked);
        getFridayCheckBox().setChecked(checked);
        getSaturdayCheckBox().setChecked(checked);
        getSundayCheckBox().setChecked(checked);
    }

    private void setWeekdaysEnabled(boolean enabled) {
        getMondayCheckBox().setEnabled(enabled);
        getTuesdayCheckBox().setEnabled(enabled);
        getWednesdayCheckBox().setEnabled(enabled);
        getThursdayCheckBox().setEnabled(enabled);
        getFridayCheckBox().setEnabled(enabled);
        getSaturdayCheckBox().setEnabled(enabled);
        getSundayCheckBox().setEnabled(enabled);
    }

    /**
     * Unchecks all seven boxes and enables only the weekdays that occur from startDate to toDate,
     * stopping at the first repeated weekday. Friday to Sunday enables Friday, Saturday and
     * Sunday. Friday to the next Friday enables all seven. Both dates must be set.
     */
    private void updateWeekdays() {
        List<Date> dates = DateUtils.getDaysBetween(this.startDate, this.toDate);
        Map<Integer, String> weekdays = new HashMap<>();
        Calendar cal = Calendar.getInstance();
        for (Date obj : dates) {
           cal.setTime(obj);
            int weekday = cal.get(Calendar.DAY_OF_WEEK);
            if (!weekdays.containsKey(weekday)) {
                weekdays.put(weekday, "");
            } else {
                break;
            }
        }

        setAllWeekdaysChecked(false);

        setWeekdaysEnabled(false);
        for (Map.Entry<Integer, String> entry : weekdays.entrySet()) {
            enableWeekday(entry.getKey());
        }
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public boolean isMonday() {
        return getMondayCheckBox().isChecked();
    }

    @Override
    public Date getStartDate() {
        return startDate;
    }

    /**
     * Null when a new event is created. showSavedMessage then reports a creation unless a series
     * key is set.
     */
    @Override
    public final com.an.picturecalendar.sl.dto.VBaseEvent getExistingEvent() {
        return event;
    }

    /**
     * When opened from a notification, the screen restarts MainActivity. Otherwise the host
     * BaseActivity handles navigation through onNavigationRequested.
     */
    public void onFinishRequested() {
        if (!comingFromNotification) {
            ((BaseActivity) activity).onNavigationRequested();
        } else {
            openMainScreen();
        }
    }

    @Override
    public EventType getEventType() {
        return eventType;
    }

    @Override
    public boolean isSaturday() {
        return getSaturdayCheckBox().isChecked();
    }

    /**
     * Each analytics event carries only a did_press flag, and the event name tells which menu
     * check ran.
     */
    private void trackLoadTemplate() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        Bundle bundle = new Bundle();
        bundle.putString("did_press", "yes");
        analytics.logEvent("pressed_load_event_template", bundle);
    }

    private void logMoveToNoDate() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        Bundle bundle = new Bundle();
        bundle.putString("did_press", "yes");
        analytics.logEvent("pressed_move_to_no_event_date", bundle);
    }

    private void logQuickMove() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        Bundle bundle = new Bundle();
        bundle.putString("did_press", "yes");
        analytics.logEvent("pressed_quick_move", bundle);
    }

    @Override
    public int getMonth() {
        return month;
    }

    @Override
    public boolean isSunday() {
        return getSundayCheckBox().isChecked();
    }

    @Override
    public Date getToDate() {
        return toDate;
    }

    @Override
    public boolean isForever() {
        return hasNoEndDate;
    }

    @Override
    public int getReminderInMinutes() {
        return reminderMinutes;
    }

    @Override
    public boolean isThursday() {
        return getThursdayCheckBox().isChecked();
    }

    @Override
    public long getToTime() {
        // Returns endTime in epoch milliseconds, or 0 while no end time is set.
        return endTime;
    }

    @Override
    public String getRecurrentEventKey() {
        return eventKey;
    }

    @Override
    public boolean isWednesday() {
        return getWednesdayCheckBox().isChecked();
    }

    @Override
    public int getDay() {
        return day;
    }

    @Override
    public int getFrequency() {
        return frequency;
    }

    @Override
    public boolean isFriday() {
        return getFridayCheckBox().isChecked();
    }

    @Override
    public String getAssociator() {
        // Returns the inherited eventAssociator field, which loaders and applyTemplate set.
        return eventAssociator;
    }

    @Override
    public String getDescription() {
        return getDescriptionField().getText().toString();
    }

    @Override
    public String getHeader() {
        return  getHeaderField().getText().toString();
    }

    @Override
    public boolean isTemplate() {
        return false;
    }

    @Override
    public String getLocation() {
        return  getLocationField().getText().toString();
    }

    /**
     * Same gate as canLoadTemplate but without logging an analytics event.
     */
    private boolean canUseEventFeatures() {
        return PremiumGate.isUnlockedOrForced(activity, isPremiumUser());
    }

    private boolean canLoadTemplate() {
        trackLoadTemplate();
        return PremiumGate.isUnlockedOrForced(activity, isPremiumUser());
    }

    private boolean canMoveToNoDate() {
        logMoveToNoDate();
        return singleDay && PremiumGate.isUnlockedOrForced(activity, isPremiumUser());
    }

    private boolean canMoveQuick() {
        logQuickMove();
        return singleDay && PremiumGate.isUnlockedOrForced(activity, isPremiumUser());
    }

    /**
     * The automatic end time needs the trial to have ended or a premium user, and also the
     * shouldAutoSetEndTime setting.
     */
    private boolean canSetCustomTime() {
        return (settings.isTrialPeriodEnded() || isPremiumUser()) && settings.shouldAutoSetEndTime();
    }

    /**
     * Adjusts the host BaseActivity's bars. The sub-menu follows the same gate as the overflow
     * menu, the name-day view is shown and search is hidden.
     */
    @Override
    public void updateView() {
        if (canUseEventFeatures()) {
            ((BaseActivity)activity).setSubMenuVisibility(View.VISIBLE);
        } else {
            ((BaseActivity)activity).setSubMenuVisibility(View.GONE);
        }
        ((BaseActivity)activity).setNameDayVisibility(View.VISIBLE);
        ((BaseActivity)activity).setSearchVisibility(View.GONE);
    }
}
